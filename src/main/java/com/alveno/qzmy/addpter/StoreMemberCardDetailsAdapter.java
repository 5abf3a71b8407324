/*
 * Lists the projects on a member's store card. For each Act_User_Project it shows the item name,
 * the project content and the remaining count, plus a button that opens BalanceDetailActivity. The
 * store id is fixed for the whole adapter when it is constructed, while the project id comes from
 * the tapped row, so the detail screen receives both.
 */
package com.alveno.qzmy.addpter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.alveno.qzmy.BalanceDetailActivity;
import com.alveno.qzmy.R;
import com.alveno.qzmy.modle.act.Act_User_Project;
import com.alveno.qzmy.utils.ViewHolder;

import java.util.List;

public class StoreMemberCardDetailsAdapter extends BaseAdapter {

    private Activity context;
    public List<Act_User_Project> listModel;
    /**
     * Sent unchanged with every button tap; it is the store whose card these projects belong to.
     */
    private int stores_id;

    public StoreMemberCardDetailsAdapter(List<Act_User_Project> listModel, Activity context, int stores_id) {
        this.listModel = listModel;
        this.context = context;
        this.stores_id = stores_id;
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call and the view passed in is ignored, so nothing from
        // an earlier bind can remain, at the cost of one inflation per visible row.
        View v = context.getLayoutInflater().inflate(R.layout.storemembercarddetails_view, null);
        TextView type = ViewHolder.get(v, R.id.storemembercarddetails_type);
        TextView name = ViewHolder.get(v, R.id.storemembercarddetails_name);
        TextView num = ViewHolder.get(v, R.id.storemembercarddetails_num);
        Button btn = ViewHolder.get(v, R.id.textView15);
        type.setText(listModel.get(i).getItem_name());//项目名
        name.setText(listModel.get(i).getProject_name());//项目内容
        num.setText(listModel.get(i).getProject_num() + "");//剩余次数
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BalanceDetailActivity.class);
                intent.putExtra("stores_id", stores_id);
                // The project id is read from the list when the button is tapped, using the
                // position captured at bind time.
                intent.putExtra("project_id",listModel.get(i).getProject_id());
                context.startActivity(intent);
            }
        });
        return v;
    }


}
