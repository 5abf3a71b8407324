/*
 * Lists BeautModel technicians with a photo, a name and a service count, plus a radio button.
 * Whether that button is checked comes from a position-keyed map, not from the view. getView
 * stores false for any bound position that has no entry yet, and clearStates turns the map into a
 * single selection. The radio buttons only change on the next bind, for example after
 * notifyDataSetChanged.
 */
package com.alveno.qzmy.addpter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alveno.qzmy.R;
import com.alveno.qzmy.customview.RoundImageView;
import com.alveno.qzmy.modle.act.BeautModel;
import com.alveno.qzmy.utils.ViewHolder;

import java.util.HashMap;
import java.util.List;

public class TechnicianAdapter extends BaseAdapter {

    private Activity context;
    public List<BeautModel> listModel;

    /**
     * Keys are positions written as strings; a missing key and false both mean unchecked.
     */
    private HashMap<String, Boolean> states = new HashMap<String, Boolean>();

    public TechnicianAdapter(List<BeautModel> listModel, Activity context) {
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

        if (v == null) {
            v = context.getLayoutInflater().inflate(R.layout.technician_view, null);
        }

        RoundImageView image = ViewHolder.get(v, R.id.headview_iv1);
        TextView jishi_name = ViewHolder.get(v, R.id.textView2);
        TextView jishi_num = ViewHolder.get(v, R.id.technician_num);
        RadioButton rb = ViewHolder.get(v, R.id.radioButton);

        jishi_name.setText(listModel.get(i).getName());
        jishi_num.setText("服务次数：" + listModel.get(i).getFuwu_num());
        ImageLoader.getInstance().displayImage("https://admin.shop.example/data/upload/" + listModel.get(i).getHead_img(), image);


        boolean res;

        // A position not yet in the map gets false stored, so later clearStates calls reset it
        // too.
        if (getStates(i) == null || getStates(i) == false) {

            setStates(i, false);
            res = false;
        } else {
            res = true;
        }
        rb.setChecked(res);
        return v;
    }

    public void clearStates(int position) {

        // Every known key is set to false first, then the given position to true. For example,
        // with keys 0, 1 and 2, clearStates(1) leaves only 1 checked. A position never bound is
        // added as true.
        for (String key : states.keySet()) {
            states.put(key, false);
        }

        states.put(String.valueOf(position), true);

    }

    public Boolean getStates(int position) {
        return states.get(String.valueOf(position));
    }

    public void setStates(int position, boolean isChecked) {
        states.put(String.valueOf(position), isChecked);
    }
}
