/*
 * Single-choice list of vouchers showing name and amount. Which row is chosen is held in mSelect,
 * not in the RadioButtons, and each redraw checks only the button of that row.
 */
package com.alveno.qzmy.addpter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alveno.qzmy.R;
import com.alveno.qzmy.modle.act.VouchersModel;
import com.alveno.qzmy.utils.ViewHolder;

import java.util.List;

//抵用券选择适配器(单选)
public class OrderAdapter extends BaseAdapter {
    public List<VouchersModel> listModel;
    private Activity context;

    public OrderAdapter(List<VouchersModel> listModel, Activity activity) {
        this.listModel = listModel;
        this.context = activity;
    }

    @Override
    public int getCount() {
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

    /**
     * Index of the chosen row, 0 by default, so the first voucher starts out checked. It is public
     * so callers can read the selection.
     */
    public int mSelect = 0; // 选中项

    /**
     * Redraws only when the selection actually changes. Example: with mSelect 0, changeSelected(2)
     * sets it to 2 and notifies, and row 0 then draws unchecked.
     */
    public void changeSelected(int positon) { // 刷新方法
        if (positon != mSelect) {
            mSelect = positon;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = context.getLayoutInflater().inflate(R.layout.order_item, null);
        }
        TextView name = ViewHolder.get(view, R.id.order_item_name);
        TextView money = ViewHolder.get(view, R.id.order_item_money);
        RadioButton rb = ViewHolder.get(view, R.id.order_item_rb);
        name.setText(listModel.get(i).getCard_name());
        money.setText("¥" + listModel.get(i).getTouch_amount());
        // Rows are separate views, so no RadioGroup ties their buttons together, and this line is
        // what keeps a single button checked.
        rb.setChecked(i == mSelect);
        return view;
    }
}
