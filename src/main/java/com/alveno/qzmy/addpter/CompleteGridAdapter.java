/*
 * Binds finished orders to a shared row layout showing the goods name, a count and price summary,
 * the order number, a status label and a one-row strip of product images. Only states 6 and 4 get
 * a label. State 6 shows a completed return with both buttons hidden, and state 4 shows a
 * completed order with a single view-logistics button. For state 4, intent(i) wires that button to
 * LogisticsActivity through the btn1 field that getView has just assigned.
 */
package com.alveno.qzmy.addpter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alveno.qzmy.LogisticsActivity;
import com.alveno.qzmy.R;
import com.alveno.qzmy.modle.act.ActGoodsOrderModel;
import com.alveno.qzmy.utils.ViewHolder;

import java.util.List;

public class CompleteGridAdapter extends BaseAdapter {
    private Activity context;
    private List<ActGoodsOrderModel> listModel;
    private int cw;// 每个item的宽度
    /**
     * Applied as raw pixels and not scaled by density.
     */
    private int hSpacing = 10;
    private GridView gridView;
    /**
     * Reassigned on each bind; intent relies on btn1 holding the current row's button.
     */
    private RadioButton btn, btn1;
    private int code;
    private int id;
    private String token;

    public CompleteGridAdapter(List<ActGoodsOrderModel> listModel, Activity activity, int code, int id, String token) {
        this.listModel = listModel;
        this.context = activity;
        this.code = code;
        this.id = id;
        this.token = token;
    }

    @Override
    public int getCount() {
        return listModel.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the model.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = context.getLayoutInflater().inflate(R.layout.all_view_listitem, null);
        }
            gridView = ViewHolder.get(view, R.id.gridview);
            TextView all_orderno = ViewHolder.get(view, R.id.all_orderno);
            TextView tv = ViewHolder.get(view, R.id.listitem_tv);
            TextView list_item_num = ViewHolder.get(view, R.id.list_item_num);
            TextView all_name = ViewHolder.get(view, R.id.all_name);
            all_name.setText(listModel.get(i).getGoods_name());
            list_item_num.setText("共" + listModel.get(i).getBuy_num() + "件商品" + "  需付款：" + listModel.get(i).getPay_price() + "元");
            all_orderno.setText("订单号：" + listModel.get(i).getOrder_no());
            btn = ViewHolder.get(view, R.id.listitem_btn);
            btn1 = ViewHolder.get(view, R.id.listitem_btn1);
            Log.i("vassa", listModel.get(i).getState() + "--" + listModel.get(i).getBuy_type());
            // Only states 6 and 4 set the label and buttons; any other state leaves them as the
            // inflated or recycled view had them.
            if (listModel.get(i).getState() == 6) {
                tv.setText("退货完成");
                btn.setVisibility(View.INVISIBLE);
                btn1.setVisibility(View.INVISIBLE);
                tv.setTextColor(Color.parseColor("#FF00FF00"));
            } else if (listModel.get(i).getState() == 4) {
                tv.setText("已完成");
                tv.setTextColor(Color.parseColor("#999999"));
                btn.setVisibility(View.INVISIBLE);
                btn1.setText("查看物流");
                btn1.setTextColor(Color.parseColor("#666666"));
                // Set visible explicitly because a row reused from state 6 would still have it
                // hidden.
                btn1.setVisibility(View.VISIBLE);
                intent(i);
            }
        // A fresh image adapter per bind keeps the strip tied to this row's order.
        AllGridviewAdapter gd = new AllGridviewAdapter(listModel.get(i).getGood_imgs(), context);

        int imageCount = gd.getCount();
        int gridviewWidth = 0;
        int itemWidth = 100;
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        // For 2 images at density 3.0 the grid is (int)(2 * 104 * 3.0) = 624 px wide and each
        // column is 300 px, while the 10 px spacing stays unscaled.
        gridviewWidth = (int) (imageCount * (itemWidth + 4) * density);
        itemWidth = (int) (itemWidth * density);

        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
        gridView.setLayoutParams(params);
        gridView.setColumnWidth(itemWidth);
        gridView.setHorizontalSpacing(hSpacing);
        gridView.setStretchMode(gridView.NO_STRETCH);
        // One column per image lays the images out in a single row without stretching.
        gridView.setNumColumns(imageCount);
        gridView.setAdapter(gd);
        gd.notifyDataSetChanged();
        return view;
    }

    /**
     * Captures position, so the listener opens the tracking for this row's order and passes the
     * courier and tracking number as extras.
     */
    private void intent(final int position) {
        btn1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(context, LogisticsActivity.class);
                i.putExtra("kuaidi", listModel.get(position).getKuaidi());
                i.putExtra("kuaidi_no", listModel.get(position).getKuaidi_no());
                context.startActivity(i);
            }
        });
    }
}
