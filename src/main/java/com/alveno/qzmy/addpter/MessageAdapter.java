/*
 * Lists messages with their titles and creation times, formatted by DateUtils.getDateToString.
 */
package com.alveno.qzmy.addpter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alveno.qzmy.R;
import com.alveno.qzmy.modle.act.ActMessageModel;
import com.alveno.qzmy.utils.DateUtils;
import com.alveno.qzmy.utils.ViewHolder;

import java.util.List;

//消息
public class MessageAdapter extends BaseAdapter {
    private List<ActMessageModel> listModel;
    private Activity context;

    public MessageAdapter(List<ActMessageModel> listModel, Activity context) {
        this.listModel = listModel;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Requires a non-null list: getCount calls size() on it directly, with no empty fallback.
        return listModel.size();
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
            view = context.getLayoutInflater().inflate(R.layout.message_item, null);
        }
        TextView title = ViewHolder.get(view, R.id.message_item_title);
        TextView time = ViewHolder.get(view, R.id.message_item_time);
        // Title and time are set on every call, so a recycled row never keeps the previous
        // message's text.
        title.setText(listModel.get(i).getTitle());
        time.setText(DateUtils.getDateToString(listModel.get(i).getCreate_time()));
        return view;
    }
}
