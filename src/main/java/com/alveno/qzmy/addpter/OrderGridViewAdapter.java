/*
 * Shows the chosen local image paths as 70dp square cells, loaded with Glide.
 */
package com.alveno.qzmy.addpter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 退货申请所选凭证图片（本地路径）。SubmitOrderFragment 只声明了它，四个图片位代替了它。
 */
public class OrderGridViewAdapter extends BaseAdapter {
    private List<String> list;
    private Activity context;

    public OrderGridViewAdapter(List<String> list, Activity context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position rather than the path.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        ImageView iv = v == null ? new ImageView(context) : (ImageView) v;
        // Layout parameters are set again on every call, recycled cells included. At density 2.75
        // the side is 192 px, since 192.5 is truncated.
        int size = (int) (70 * context.getResources().getDisplayMetrics().density);
        iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(list.get(i)).into(iv);
        return iv;
    }
}
