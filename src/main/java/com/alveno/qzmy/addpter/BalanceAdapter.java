/*
 * Fills balance-history rows, one per ActProjectDetailsModel, with the entry's remark, its change
 * amount and its creation time, which DateUtils.getDateToString turns into a date string.
 */
package com.alveno.qzmy.addpter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alveno.qzmy.R;
import com.alveno.qzmy.modle.act.ActProjectDetailsModel;
import com.alveno.qzmy.utils.DateUtils;
import com.alveno.qzmy.utils.ViewHolder;

import java.util.List;

//余额
public class BalanceAdapter extends BaseAdapter {
    public List<ActProjectDetailsModel> listModel;
    private Activity context;

    public BalanceAdapter(List<ActProjectDetailsModel> listModel, Activity activity) {
        this.listModel = listModel;
        this.context = activity;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Reuses convertView when given one; all three texts are overwritten on each bind, so no
        // text from a previous entry remains.
        if (view == null) {
            view = context.getLayoutInflater().inflate(R.layout.activity_balance_view, null);
        }
        TextView balance_name = ViewHolder.get(view, R.id.balance_name);
        TextView balance_time = ViewHolder.get(view, R.id.balance_time);
        TextView balance_money = ViewHolder.get(view, R.id.balance_money);
        balance_time.setText(DateUtils.getDateToString(listModel.get(i).getCreate_time()));
        balance_money.setText(listModel.get(i).getChange());
        balance_name.setText(listModel.get(i).getRemark());
        return view;
    }
}
