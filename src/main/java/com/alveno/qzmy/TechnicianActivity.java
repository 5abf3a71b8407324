/*
 * Lists a store's beauticians fetched from the server, lets the user mark one row, and on confirm
 * opens AboutActivity with that beautician and the store and time details, then finishes.
 * RequesData posts the user credentials and stores_id, and on success passes the list to handler
 * with what 0. handler was created with the activity on the main thread, so the adapter and the
 * item click listener are set up there. The position field links the row click to the confirm
 * button: it holds the selected index in beautModels, and -1 means nothing is chosen yet.
 */
package com.alveno.qzmy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alveno.qzmy.addpter.TechnicianAdapter;
import com.alveno.qzmy.customview.SDSimpleTitleView;
import com.alveno.qzmy.modle.BeautsModels;
import com.alveno.qzmy.modle.act.BeautModel;
import com.alveno.qzmy.utils.SDToast;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.util.HashMap;
import java.util.List;

public class TechnicianActivity extends BaseActivity {
    private PullToRefreshListView lv;
    private TechnicianAdapter mAdapter;
    private SDSimpleTitleView title;
    /**
     * This array is never read by the code shown.
     */
    private String[] name = {"张三", "李四", "王五", "赵六", "田七"};
    private List<BeautModel> beautModels;
    private SharedPreferences preferences;
    /**
     * Passed on only when non-zero, in which case the AboutActivity intent also carries
     * old_user_subscribeid.
     */
    private int old_user_subscribeid;
    private int stores_id;
    private int id;
    private String token;
    private String stores_name;
    private String time;
    /**
     * The index into beautModels, already shifted past the list header. It starts at -1 so
     * confirming before any click shows the "choose a beautician" toast.
     */
    private int position = -1;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Each message replaces the list and builds a new adapter, so any selection
                    // state held in an earlier adapter is lost.
                    beautModels = (List<BeautModel>) msg.obj;
                    mAdapter = new TechnicianAdapter(beautModels, TechnicianActivity.this);
                    lv.setAdapter(mAdapter);
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // the pull-to-refresh header occupies the first row
                            TechnicianActivity.this.position = position - 1;
                            transfer(view, position - 1);
                        }
                    });

                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_technician);
        lv = (PullToRefreshListView) findViewById(R.id.act_my_coupon_lsv_coupons_technician);
        title = (SDSimpleTitleView) findViewById(R.id.technician_title);
        stores_id = getIntent().getIntExtra("stores_id", 0);
        old_user_subscribeid = getIntent().getIntExtra("old_user_subscribeid", 0);
        // stores_name and time are read only when stores_name is non-empty. Otherwise both stay
        // null and are forwarded as null.
        if (getIntent().getStringExtra("stores_name") != null && !getIntent().getStringExtra("stores_name").equals("")) {
            stores_name = getIntent().getStringExtra("stores_name");
            time = getIntent().getStringExtra("time");
            Log.i("zzccc", time);
        }
        if (getSharedPreferences("user", MODE_PRIVATE) != null) {
            preferences = getSharedPreferences("user", MODE_PRIVATE);
            id = preferences.getInt("id", 0);
            token = preferences.getString("token", "");

        }
        // With no token the list is never requested, and beautModels stays null, so confirm always
        // shows the toast.
        if (token != null && !token.equals("")) {
            RequesData();
        }
        init();
    }

    private void init() {
        title.setTitle("选择美容师");
        title.setLeftButtonImage(R.drawable.fanghui_hei, new SDSimpleTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View button) {
                    finish();
            }
        }, null);
        // Confirm needs a loaded, non-empty list, a selected row (position >= 0) and a non-zero
        // beaut_id. Any failure shows the same toast.
        title.setRightButtonText("确认", new SDSimpleTitleView.OnRightButtonClickListener() {

            @Override
            public void onRightBtnClick(View button) {
                if (beautModels != null && beautModels.size() != 0 && position >= 0) {
                    Log.i("zasds", beautModels.size() + "--" + old_user_subscribeid + "--" + beautModels.get(position).getBeaut_id()+"---");
                    if (beautModels.get(position).getBeaut_id() != 0) {
                        Intent intent = new Intent(TechnicianActivity.this, AboutActivity.class);
                        // The two branches put the same extras. The only difference is that
                        // old_user_subscribeid is added when it is non-zero, and that value came
                        // from the starting intent.
                        if (old_user_subscribeid != 0 ) {
                            intent.putExtra("old_user_subscribeid", old_user_subscribeid);
                            intent.putExtra("beaut_id",beautModels.get(position).getBeaut_id());
                            // The "name" extra carries the head image value, not the name, while
                            // "username" carries the name.
                            intent.putExtra("name", beautModels.get(position).getHead_img());
                            intent.putExtra("username", beautModels.get(position).getName());
                            intent.putExtra("stores_id", stores_id);
                            intent.putExtra("stores_name", stores_name);
                            intent.putExtra("time", time);
                        } else {
                            intent.putExtra("beaut_id", beautModels.get(position).getBeaut_id());
                            intent.putExtra("name", beautModels.get(position).getHead_img());
                            intent.putExtra("username", beautModels.get(position).getName());
                            intent.putExtra("stores_id", stores_id);
                            intent.putExtra("stores_name", stores_name);
                            intent.putExtra("time", time);
                        }
                        startActivity(intent);
                        // Finishing here means that going back from AboutActivity skips this list.
                        finish();
                    } else {
                        SDToast.showToast("请选择一位美容师");
                    }
                } else {
                    SDToast.showToast("请选择一位美容师");
                }
            }

        }, null, null);
    }

    /**
     * The adapter's clearStates is called for the clicked index, and the row's radio button then
     * takes its checked state from getStates for that index. The full refresh redraws the other
     * rows from the adapter's states.
     */
    private void transfer(View view, int position) {
        RadioButton mRB = (RadioButton) view.findViewById(R.id.radioButton);
        mAdapter.clearStates(position);
        mRB.setChecked(mAdapter.getStates(position));
        mAdapter.notifyDataSetChanged();
    }

    private void RequesData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", "" + id);
        params.put("user_token", token);
        params.put("stores_id", "" + stores_id);
        UtilsOKHttp.getInstance().post("https://admin.shop.example/Qizhuang/Stores/beaut_list", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                BeautsModels actModel = JSON.parseObject(result, BeautsModels.class);
                beautModels = actModel.getData();
                // A null data field shows the "no beauticians" toast and sends no message, so the
                // list stays empty. A failed request is ignored silently.
                if (actModel.getData() != null) {
                    Message message = Message.obtain();
                    message.what = 0;
                    message.obj = beautModels;
                    handler.sendMessage(message);
                } else {
                    SDToast.showToast("该门店还没有美容师!");
                }
            }

            @Override
            public void onFail(String failResult) {

            }
        });

    }
}
