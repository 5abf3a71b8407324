/*
 * Lists a user's bookings (ActExperienceCardBooking) in myreservation_view rows and gives each row
 * two actions. Reschedule opens AboutActivity with the booking's subscribe id, store id and store
 * name, then finishes the current activity. Cancel posts a delete request with the user id and
 * token given to the constructor. On status 200 it reopens MyReservationActivity and finishes this
 * one, so the list reloads on a new screen instead of having listModel edited.
 */
package com.alveno.qzmy.addpter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alveno.qzmy.AboutActivity;
import com.alveno.qzmy.MyReservationActivity;
import com.alveno.qzmy.R;
import com.alveno.qzmy.modle.BaseModel;
import com.alveno.qzmy.modle.act.ActExperienceCardBooking;
import com.alveno.qzmy.utils.DateUtils;
import com.alveno.qzmy.utils.SDToast;
import com.alveno.qzmy.utils.UtilsOKHttp;
import com.alveno.qzmy.utils.ViewHolder;

import java.util.HashMap;
import java.util.List;

public class MyReservationAdapter extends BaseAdapter {
    public List<ActExperienceCardBooking> listModel;
    private Activity context;
    /**
     * Sent as user_id with each cancel request; token is sent with it as user_token.
     */
    private int id;
    private String token ;

    public MyReservationAdapter(List<ActExperienceCardBooking> listModel, Activity context, int id, String token){
        this.listModel =listModel;
        this.context =context;
        this.id=id;
        this.token =token;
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
        // Recycled rows are fully rebound: every text and both click listeners are set again below
        // for the current position.
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.myreservation_view,null);
        }
        TextView time = ViewHolder.get(convertView, R.id.my_time);
        TextView myreservation_name = ViewHolder.get(convertView, R.id.myreservation_name);
        TextView person_name = ViewHolder.get(convertView, R.id.person_name);
        TextView myreservation_class = ViewHolder.get(convertView, R.id.myreservation_class);
        TextView project_name = ViewHolder.get(convertView, R.id.project_name);
        TextView myreservation_content = ViewHolder.get(convertView, R.id.myreservation_content);
        TextView reschedule = ViewHolder.get(convertView, R.id.textView16);
        TextView cancel = ViewHolder.get(convertView, R.id.textView17);
        // DateUtils turns the stored subscribe time into the text shown in the row.
        time.setText(DateUtils.getDateToString(listModel.get(position).getSubscribe_time()));
        myreservation_name.setText(listModel.get(position).getStores_name());
        person_name.setText(listModel.get(position).getBeaut_name());
        myreservation_class.setText(listModel.get(position).getItem_name());
        project_name.setText(listModel.get(position).getProject_name());
        // Seven leading spaces indent the remark inside its TextView.
        myreservation_content.setText("       "+listModel.get(position).getRemark());
        // The listener captures the final position, so a click reads the booking at that index
        // when it happens, not when the row was bound.
        reschedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AboutActivity.class);
                intent.putExtra("old_user_subscribeid", listModel.get(position).getUser_subscribeid());
                intent.putExtra("stores_id", listModel.get(position).getStores_id());
                intent.putExtra("stores_name", listModel.get(position).getStores_name());
                context.startActivity(intent);
                // Finishing means pressing back from AboutActivity does not return to this list.
                context.finish();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the booking's subscribe id is passed; user id and token come from the
                // adapter's fields.
                deleteData(listModel.get(position).getUser_subscribeid());
            }
        });
        return convertView;
    }

    /**
     * Posts user_id, user_token and user_subscribeid as form values through the UtilsOKHttp
     * singleton, then parses the reply with fastjson into BaseModel.
     */
    private void deleteData(int user_subscribeid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", "" + id);
        params.put("user_token", token);
        params.put("user_subscribeid", "" + user_subscribeid);
        UtilsOKHttp.getInstance().post("https://admin.shop.example/Qizhuang/My/del_user_subscribelist", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                BaseModel actModel = JSON.parseObject(result, BaseModel.class);
                // Only status 200 counts as a successful cancel; any other status shows the
                // server's info text and leaves the screen as it is.
                if (actModel.getStatus() == 200) {
                    SDToast.showToast("取消成功");
                    // Restarts the reservation screen and finishes this one, so the cancelled
                    // booking disappears because the list is fetched again.
                    Intent intent =new Intent (context,MyReservationActivity.class);
                    context.startActivity(intent);
                    context.finish();
                } else {
                    SDToast.showToast(actModel.getInfo());
                }
            }

            @Override
            public void onFail(String failResult) {

            }
        });
    }


}
