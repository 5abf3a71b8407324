/*
 * Lists the times already booked for a beautician, one row per booking. Each row shows the time
 * formatted by DateUtils and the beautician's name.
 */
package com.alveno.qzmy.addpter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alveno.qzmy.R;
import com.alveno.qzmy.modle.act.ActTimeModel;
import com.alveno.qzmy.utils.DateUtils;
import com.alveno.qzmy.utils.ViewHolder;

import java.util.List;

//美容师已被预约时间适配器
public class ListviewAdapter extends BaseAdapter {
    public List<ActTimeModel> listModel;
    private Activity context;

    public ListviewAdapter(List<ActTimeModel> listModel, Activity activity) {
        this.listModel = listModel;
        this.context = activity;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the adapter can be created before data arrives.
        return listModel == null ? 0 : listModel.size();
    }

    @Override
    public Object getItem(int i) {
        return listModel.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = context.getLayoutInflater().inflate(R.layout.listview_item, null);
        }
        TextView time = ViewHolder.get(view, R.id.listview_time);
        TextView name = ViewHolder.get(view, R.id.listview_name);
        // The subscribe_time string is passed to DateUtils unchanged, so whatever format it
        // expects must come from the server.
        time.setText(DateUtils.getDateToString(listModel.get(i).getSubscribe_time()));
        name.setText(listModel.get(i).getBeaut_name());
        return view;
    }
}
