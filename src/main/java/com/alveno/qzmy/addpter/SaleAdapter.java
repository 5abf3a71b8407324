/*
 * Displays sale goods (ActSaleModel) in saleview cells with the name, a plain price, a
 * struck-through "original price" line, and an image loaded through the Universal Image Loader
 * singleton from the upload base URL plus the goods image path. No click handling is set up here.
 */
package com.alveno.qzmy.addpter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alveno.qzmy.R;
import com.alveno.qzmy.modle.act.ActSaleModel;
import com.alveno.qzmy.utils.ViewHolder;

import java.util.List;

public class SaleAdapter extends BaseAdapter {
    public List<ActSaleModel> listModel;
    private Activity context;
    public SaleAdapter(List<ActSaleModel> listModel, Activity context){
        this.listModel =listModel;
        this.context =context;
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
        // Inflates only when there is no recycled cell; every field below is set again for the
        // current position.
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.saleview,null);
        }
        ImageView image = ViewHolder.get(convertView, R.id.act_saleview_gv_iv);
        TextView  tv = ViewHolder.get(convertView, R.id.act_saleview_gv_name);
        TextView  sale_price = ViewHolder.get(convertView, R.id.sale_price);
        TextView  price = ViewHolder.get(convertView, R.id.price);
        tv.setText(listModel.get(position).getGoods_name());
        // getPrice is shown as is, with no currency prefix, so any formatting has to come from the
        // value itself.
        sale_price.setText(listModel.get(position).getPrice());
        // This line is built from getSale_price with a fixed prefix in front.
        price.setText("原价:¥"+listModel.get(position).getSale_price());
        // setFlags replaces the paint's whole flag set with strike-through alone; because it runs
        // on every bind, a recycled cell always keeps the strike.
        price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        ImageLoader.getInstance().displayImage("https://admin.shop.example/data/upload/"+listModel.get(position).getGoods_img(),image);
        return convertView;
    }
}
