/*
 * Lists group-buy orders (ActTuan_Orders). Each row shows the order number, the goods image and
 * name, the group and original prices, the group size, a status line and a horizontal strip of the
 * group's members. The strip is a GridView given one column per member and a fixed pixel width, so
 * the members sit side by side in a single row. Its adapter is rebuilt from the order's member
 * list on each bind. The join button checks the user's relation to the group when tapped and then
 * either opens SubmitSpeltOrderActivity with the order's details or shows a toast.
 */
package com.alveno.qzmy.addpter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alveno.qzmy.R;
import com.alveno.qzmy.SubmitSpeltOrderActivity;
import com.alveno.qzmy.modle.act.ActTuan_Orders;
import com.alveno.qzmy.utils.SDToast;

import java.util.List;

public class TuxedoAdapter extends BaseAdapter {


    private Activity context;
    /**
     * Gap in pixels between member columns, applied to every row's grid.
     */
    private int hSpacing = 10;
    private List<ActTuan_Orders> listModel;

    public TuxedoAdapter(List<ActTuan_Orders> listModel, Activity context) {
        this.listModel = listModel;
        this.context = context;
    }

    @Override
    public int getCount() {
        return listModel.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int i, View v, ViewGroup viewGroup) {


        // Views are looked up when a row is first inflated; text, image, grid, status and the
        // click listener are bound on every call, so a reused row shows and acts on one group.
        final ViewHolder holder;
        if (v == null) {
            holder = new ViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.tuxedo_view, null);
            holder.tuxedo_orderno = (TextView) v.findViewById(R.id.tuxedo_orderno);
            holder.tux_iv = (ImageView) v.findViewById(R.id.tux_iv);
            holder.joinBtn = (TextView) v.findViewById(R.id.btn3);
            holder.tux_name = (TextView) v.findViewById(R.id.tux_name);
            holder.tux_tuanprice = (TextView) v.findViewById(R.id.tux_tuanprice);
            holder.person_num = (TextView) v.findViewById(R.id.person_num);
            holder.gridview = (GridView) v.findViewById(R.id.gridview);
            holder.tux_price = (TextView) v.findViewById(R.id.tux_price);
            holder.tuxedo_tv = (TextView) v.findViewById(R.id.tuxedo_tv);
            holder.gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

            // A new grid adapter is made on every bind, so a recycled row never keeps the previous
            // group's members. Its count sets both the number of columns and the grid width.
            TuxedoGridviewAdapter gd = new TuxedoGridviewAdapter(listModel.get(i).getTuan_order(), context);
            int memberCount = gd.getCount();
            // Column width in density-independent units; it is scaled to pixels by the screen
            // density below.
            int gw = 100;

            DisplayMetrics dm = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(dm);
            float density = dm.density;

            // Each member takes its column width plus 3 units. For example, 4 members at density
            // 2.0 give (int)(4 * 103 * 2.0) = 824 px of width and columns of 200 px.
            int gridviewWidth = (int) (memberCount * (gw + 3) * density);
            int itemWidth = (int) (gw * density);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
            holder.gridview.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
            holder.gridview.setColumnWidth(itemWidth); // 设置列表项宽
            holder.gridview.setHorizontalSpacing(hSpacing); // 设置列表项水平间距
            // NO_STRETCH keeps each column at exactly itemWidth instead of spreading spare width
            // across them.
            holder.gridview.setStretchMode(GridView.NO_STRETCH);


            holder.gridview.setNumColumns(memberCount); // 设置列数量=列表集合数

            holder.gridview.setAdapter(gd);

            gd.notifyDataSetChanged();


            holder.tuxedo_orderno.setText("订单号：" + listModel.get(i).getTuan_no());
            ImageLoader.getInstance().displayImage("https://admin.shop.example/data/upload/" + listModel.get(i).getGoods_img(), holder.tux_iv);
            holder.tux_name.setText(listModel.get(i).getGoods_name());
            holder.tux_tuanprice.setText(listModel.get(i).getTuan_price());
            holder.tux_price.setText("原价：" + listModel.get(i).getSale_price());
            holder.person_num.setText(listModel.get(i).getPeople_num() + "人团");
            // The original price is drawn struck through, to set it against the group price.
            holder.tux_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            // States 2 and 3 hide the join button; it is shown again first, for a reused row.
            holder.joinBtn.setVisibility(View.VISIBLE);
            // A state other than 1, 2 or 3 leaves the status text as it was, which on a recycled
            // row is the previous order's text.
            if (listModel.get(i).getState() == 1) {
                holder.tuxedo_tv.setText("拼团中...");
            } else if (listModel.get(i).getState() == 2) {
                holder.tuxedo_tv.setText("拼团完成...");
                holder.joinBtn.setVisibility(View.INVISIBLE);

            } else if (listModel.get(i).getState() == 3) {
                holder.tuxedo_tv.setText("拼团失败...");
                holder.joinBtn.setVisibility(View.INVISIBLE);
            }

        // Logs the member count of the bound order under the tag vassa.
        Log.i("vassa", "" + listModel.get(i).getTuan_order().size());


        holder.joinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // User_tuan 0 or 1 opens the order screen; any other value only shows a toast
                // saying the user has already joined or opened this group.
                if (listModel.get(i).getUser_tuan() == 0 || listModel.get(i).getUser_tuan() == 1) {
                    // The extras pass this order's group number, goods id, name and image, group
                    // and postage prices, and group size; keys such as "peop_num" must match the
                    // names the receiving activity reads.
                    Intent intent = new Intent(context, SubmitSpeltOrderActivity.class);//开团
                    intent.putExtra("tuan_no", listModel.get(i).getTuan_no());
                    intent.putExtra("goods_id", listModel.get(i).getGoods_id());
                    intent.putExtra("tuan_price", listModel.get(i).getTuan_price());
                    intent.putExtra("post_price", listModel.get(i).getPost_price());
                    intent.putExtra("goods_name",listModel.get(i).getGoods_name());
                    intent.putExtra("goods_img",listModel.get(i).getGoods_img());
                    intent.putExtra("peop_num",listModel.get(i).getPeople_num());
                    context.startActivity(intent);
                } else {
                    SDToast.showToast("您已参团或是开团人");
                }
            }
        });

        return v;
    }

    /**
     * Holds one row's view references. Being an inner class, each instance also keeps a reference
     * to this adapter.
     */
    class ViewHolder {

        ImageView tux_iv;

        TextView joinBtn;
        GridView gridview;
        TextView tuxedo_orderno;
        TextView tux_name;
        TextView tux_tuanprice;
        TextView tux_price;
        TextView person_num;
        TextView tuxedo_tv;
    }
}
