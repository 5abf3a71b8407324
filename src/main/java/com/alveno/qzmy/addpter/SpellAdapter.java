/*
 * Binds a list of ActActivityModel goods to rows of R.layout.store_view, each showing a picture, a
 * name and a buy button whose look depends on stock. getView reads the model at the row's position
 * for every field. The click listener looks up that position's stock again when it is tapped, so
 * it acts on the list as it is at tap time. Tapping an item in stock opens
 * SpellDealsDetailsActivity with the goods id; tapping a sold-out item only shows a toast.
 */
package com.alveno.qzmy.addpter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alveno.qzmy.R;
import com.alveno.qzmy.SpellDealsDetailsActivity;
import com.alveno.qzmy.modle.act.ActActivityModel;
import com.alveno.qzmy.utils.SDToast;
import com.alveno.qzmy.utils.ViewHolder;

import java.util.List;

public class SpellAdapter extends BaseAdapter {

    private Activity context;
    /**
     * Public so callers can replace or change the list; getCount reads its size on each call, so
     * changes appear after notifyDataSetChanged.
     */
    public List<ActActivityModel> listModel;

    public SpellAdapter(List<ActActivityModel> listModel, Activity context) {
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
        // A recycled row keeps its old look, but both branches below set the button background,
        // the text colour and the icon, so no styling carries over from an earlier item.
        if (v == null) {
            v = context.getLayoutInflater().inflate(R.layout.store_view, null);
        }
        ImageView ivs = ViewHolder.get(v, R.id.store_ivs);
        ImageView img = ViewHolder.get(v, R.id.act_store_gv_iv);
        TextView name = ViewHolder.get(v, R.id.act_store_gv_name);
        TextView store_btn = ViewHolder.get(v, R.id.store_btn);
        store_btn.setText("立即抢购");

        // A stock of zero or below counts as sold out; for example, stock 0 gives the grey button
        // with the ljyuyue icon.
        if (listModel.get(i).getStock_num() <= 0) {
            store_btn.setBackgroundResource(R.drawable.bg_btnyuyue);
            store_btn.setTextColor(Color.parseColor("#999999"));
            ivs.setImageResource(R.drawable.ljyuyue);
        } else {
            store_btn.setBackgroundResource(R.drawable.bg_btn);
            store_btn.setTextColor(Color.parseColor("#ffffff"));
            ivs.setImageResource(R.drawable.ljyuyue01);
        }
        store_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stock is checked again on tap rather than taken from the bind, so a list updated
                // since the bind is respected.
                if (listModel.get(i).getStock_num() <= 0) {
                    SDToast.showToast("该商品暂无库存");
                } else {

                    Intent intent = new Intent(context, SpellDealsDetailsActivity.class);
                    intent.putExtra("good_id", listModel.get(i).getGoods_id());
                    context.startActivity(intent);
                }
            }
        });

        Glide.with(context).load("https://admin.shop.example/data/upload/" + listModel.get(i).getGoods_img()).into(img);
        name.setText(listModel.get(i).getGoods_name());

        return v;
    }
}
