/*
 * Supplies one square ImageView per image model for a grid, loading each picture through Universal
 * Image Loader from the upload path plus the model's img field.
 */
package com.alveno.qzmy.addpter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alveno.qzmy.modle.act.Models;

import java.util.List;

/**
 * 订单列表里一行的商品图片（横向一排，每格 100dp 由调用方设定列宽）
 */
public class AllGridviewAdapter extends BaseAdapter {
    private List<Models> listModel;
    private Activity context;

    public AllGridviewAdapter(List<Models> listModel, Activity context) {
        this.listModel = listModel;
        this.context = context;
    }

    @Override
    public int getCount() {
        return listModel == null ? 0 : listModel.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the model, so callers cannot get the data back through
        // getItem.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        ImageView iv;
        if (v == null) {
            iv = new ImageView(context);
            // The 100dp side is converted to pixels and truncated. At density 3.0 it is 300 px,
            // and at 1.5 it is 150 px.
            int size = (int) (100 * context.getResources().getDisplayMetrics().density);
            iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setBackgroundColor(0xffeeeeee);
        } else {
            // Recycled cells keep their size, scale type and grey background, and only the picture
            // is reloaded.
            iv = (ImageView) v;
        }
        ImageLoader.getInstance().displayImage("https://admin.shop.example/data/upload/" + listModel.get(i).getImg(), iv);
        return iv;
    }
}
