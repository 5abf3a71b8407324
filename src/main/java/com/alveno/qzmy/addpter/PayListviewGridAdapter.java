/*
 * Renders unpaid orders (ActGoodsOrderModel) as all_view_listitem rows showing order number, goods
 * name, item count and amount due, plus a strip of goods images. The strip is a GridView with one
 * column per image and an explicit pixel width, so the images sit in one row. Each row's two
 * buttons either open PaymentOrderActivity with the order number and price, or post a delete for
 * the order. After the delete reply, a message to the adapter's Handler opens MyOrderActivity.
 */
package com.alveno.qzmy.addpter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alveno.qzmy.MyOrderActivity;
import com.alveno.qzmy.PaymentOrderActivity;
import com.alveno.qzmy.R;
import com.alveno.qzmy.modle.BaseModel;
import com.alveno.qzmy.modle.act.ActGoodsOrderModel;
import com.alveno.qzmy.utils.SDToast;
import com.alveno.qzmy.utils.UtilsOKHttp;
import com.alveno.qzmy.utils.ViewHolder;

import java.util.HashMap;
import java.util.List;

public class PayListviewGridAdapter extends BaseAdapter {
    private List<ActGoodsOrderModel> listModel;
    private Activity context;
    private int cw;
    // 图标之间的距离，单位为px
    private int hSpacing = 10;
    /**
     * btn and btn1 are shared fields that every getView overwrites; the listeners go onto
     * whichever buttons the fields hold when intent(position) runs.
     */
    private RadioButton btn;
    private RadioButton btn1;
    private int code;
    private int id;
    private String token;


    public PayListviewGridAdapter(List<ActGoodsOrderModel> listModel, Activity context, int code, int id, String token) {
        this.listModel = listModel;
        this.context = context;
        this.code = code;
        this.id = id;
        this.token = token;
    }

    @Override
    public int getCount() {
        return listModel.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.all_view_listitem, null);
        }

        GridView gridView = ViewHolder.get(convertView, R.id.gridview);
        TextView all_orderno = ViewHolder.get(convertView, R.id.all_orderno);
        TextView tv = ViewHolder.get(convertView, R.id.listitem_tv);
        TextView list_item_num = ViewHolder.get(convertView, R.id.list_item_num);
        TextView all_name = ViewHolder.get(convertView, R.id.all_name);
        all_name.setText(listModel.get(position).getGoods_name());
        // Example: buy_num 3 and pay_price 59 produce a line stating 3 items and 59 yuan due.
        list_item_num.setText("共" + listModel.get(position).getBuy_num() + "件商品" + "  需付款：" + listModel.get(position).getPay_price() + "元");
        all_orderno.setText("订单号：" + listModel.get(position).getOrder_no());
        btn = ViewHolder.get(convertView, R.id.listitem_btn);
        btn1 = ViewHolder.get(convertView, R.id.listitem_btn1);
        // The status label and both button texts are the same for every row, whatever the order
        // data says.
        tv.setText("待付款");
        btn.setText("取消订单");
        btn1.setText("去支付");
        btn1.setTextColor(Color.parseColor("#ff6600"));
        // Has to come after btn and btn1 are assigned above, or the listeners would attach to the
        // previous row's buttons.
        intent(position);
        // gridview适配器
        AllGridviewAdapter gd = new AllGridviewAdapter(listModel.get(position).getGood_imgs(), context);
        int imageCount = gd.getCount();
        int gw = 100;
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        // Example: 3 images at density 2.0 give 3 * (100 + 4) * 2 = 624 px total width and 100 * 2
        // = 200 px per column; the int casts round down.
        int AllWidth = (int) (imageCount * (gw + 4) * density);// 计算总宽度时，要把像素密度考虑进去
        int itemWidth = (int) (gw * density);// 同理，计算每一列的宽度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                AllWidth, LinearLayout.LayoutParams.FILL_PARENT);
        gridView.setLayoutParams(params);// 设置GirdView布局参数,横向布局的关键
        gridView.setColumnWidth(itemWidth);// 设置列宽
        // hSpacing is applied as raw pixels and is not scaled by density like the widths above.
        gridView.setHorizontalSpacing(hSpacing);// 设置列间距
        // NO_STRETCH keeps each column at exactly itemWidth instead of spreading the columns over
        // the given width.
        gridView.setStretchMode(GridView.NO_STRETCH);
        // One column per image puts every image in a single row.
        gridView.setNumColumns(imageCount);// 设置列数量=列表集合数
        gridView.setAdapter(gd);
        gd.notifyDataSetChanged();

        return convertView;
    }

    /**
     * Binds the pay action to btn1 and the cancel action to btn for the order at this position.
     */
    private void intent(final int position) {
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDToast.showToast("去支付");
                Intent intent = new Intent(context, PaymentOrderActivity.class);
                // The payment screen gets the order number and the amount due as extras.
                intent.putExtra("order_no", listModel.get(position).getOrder_no());
                intent.putExtra("order_no_price", listModel.get(position).getPay_price());
                context.startActivity(intent);
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes by order number, read from the list when the click happens.
                DeleteData(listModel.get(position).getOrder_no());
            }
        });
    }

    /**
     * 删除订单
     */
    private void DeleteData(String orderNo) {
        // Sends user_id, user_token and order_no. Whatever the reply's status, its info text is
        // toasted and message 0 is posted.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", "" + id);
        params.put("user_token", token);
        params.put("order_no", orderNo);
        UtilsOKHttp.getInstance().post("https://admin.shop.example/Qizhuang/Enjoy/bao_order_del", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                BaseModel actModel = JSON.parseObject(result, BaseModel.class);
                SDToast.showToast(actModel.getInfo());
                // Navigation goes through the Handler instead of starting the activity inside the
                // callback.
                Message msg = Message.obtain();
                msg.what = 0;
                handler.sendMessage(msg);
            }

            @Override
            public void onFail(String failResult) {

            }
        });
    }

    /**
     * Created with no looper argument, so it runs on the looper of the thread that builds the
     * adapter. Only what == 0 is handled: it opens MyOrderActivity with extra usb = "pay" and does
     * not finish the current activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Intent intent = new Intent(context, MyOrderActivity.class);
                    intent.putExtra("usb", "pay");
                    context.startActivity(intent);
                    break;
            }
        }
    };

}
