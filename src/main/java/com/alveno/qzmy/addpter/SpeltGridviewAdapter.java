/*
 * Shows group members as avatar cells, labelling the cell whose user_type is 1. Because the list
 * is typed with a wildcard, subclasses can pass lists of any ActTuanOrderModel subtype.
 */
package com.alveno.qzmy.addpter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alveno.qzmy.R;
import com.alveno.qzmy.modle.act.ActTuanOrderModel;
import com.alveno.qzmy.utils.ViewHolder;

import java.util.List;

/**
 * 拼团成员头像，团长带标记（拼团详情、参团列表）
 */
public class SpeltGridviewAdapter extends BaseAdapter {
    private List<? extends ActTuanOrderModel> listModel;
    private Activity context;

    public SpeltGridviewAdapter(List<? extends ActTuanOrderModel> listModel, Activity context) {
        this.listModel = listModel;
        this.context = context;
    }

    @Override
    public int getCount() {
        return listModel == null ? 0 : listModel.size();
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
    public View getView(int i, View v, ViewGroup viewGroup) {
        if (v == null) {
            v = context.getLayoutInflater().inflate(R.layout.spelt_gridview_item, null);
        }
        ImageView iv = ViewHolder.get(v, R.id.speltgrid_iv);
        TextView tv = ViewHolder.get(v, R.id.speltgrid_tv);
        ImageLoader.getInstance().displayImage("https://admin.shop.example/data/upload/" + listModel.get(i).getHead_img(), iv);
        // The label is cleared for every other member, so a recycled cell never keeps the leader
        // text.
        tv.setText(listModel.get(i).getUser_type() == 1 ? "团长" : "");
        return v;
    }
}
