/*
 * Lists the signed-in user's reservations in a pull-to-refresh list, fetched five at a time from
 * the shop API with the id and token stored in the user preferences. Pulling down resets to page 1
 * and replaces the list; pulling up asks for the next page and appends it. RequesData gives the
 * first response to a new adapter, and later pages reach that adapter by growing the shared lists
 * and notifying it through handler. The title's right button opens HomeActivity and passes along
 * the city taken from the storesFragments extra.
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
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.alveno.qzmy.addpter.MyReservationAdapter;
import com.alveno.qzmy.customview.SDSimpleTitleView;
import com.alveno.qzmy.modle.BaseModel;
import com.alveno.qzmy.modle.ExperienceProjectModel;
import com.alveno.qzmy.modle.act.ActExperienceCardBooking;
import com.alveno.qzmy.utils.SDToast;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyReservationActivity extends BaseActivity {
    private SDSimpleTitleView titleView;
    private SharedPreferences preferences;
    private int id;
    private String token;
    private SpringView sv;
    /**
     * 1-based page number sent with each request. Refresh resets it, load-more advances it, and a
     * failed load-more rolls it back.
     */
    private int mCurrentPage = 1;
    private ListView lv;
    private String[] time = {"10:10", "11:11", "12:12", "13:13"};
    private List<ActExperienceCardBooking> actCardModel;
    private MyReservationAdapter myReservationAdapter;
    /**
     * Backing list. After the first response it is the same object the adapter holds, so later
     * refreshes clear and append to it in place.
     */
    private List<ActExperienceCardBooking> lists = new ArrayList<ActExperienceCardBooking>();
    /**
     * Stays null unless the storesFragments extra is present and non-empty.
     */
    private String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myreservation);
        if (getIntent().getStringExtra("storesFragments") != null
                && !(getIntent().getStringExtra("storesFragments").equals(""))) {
            city = getIntent().getStringExtra("storesFragments");
        }
        lv = (ListView) findViewById(R.id.myreservation_lv);
        sv = (SpringView) findViewById(R.id.myreservation_sv);
        sv.setHeader(new DefaultHeader(this));
        sv.setFooter(new DefaultFooter(this));
        // 刷新监听
        sv.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                Toast.makeText(MyReservationActivity.this, "下拉刷新中", Toast.LENGTH_SHORT).show();
                // The page is reset before the request, so the response replaces the list rather
                // than extending it.
                mCurrentPage = 1;
                RequesData(false);
                // This runs right after the request starts, so the spinner stops one second later
                // whether or not the response has arrived.
                finishFreshAndLoad();
            }
            @Override
            public void onLoadmore() {
                Toast.makeText(MyReservationActivity.this, "玩命加载中...", Toast.LENGTH_SHORT).show();
                // Advanced before the request; onFail steps it back so the next pull asks for the
                // same page again.
                mCurrentPage++;
                RequesData(true);
                finishFreshAndLoad();
            }
        });
        titleView = (SDSimpleTitleView) findViewById(R.id.myreservation_title);
        if (getSharedPreferences("user", MODE_PRIVATE) != null) {
            preferences = getSharedPreferences("user", MODE_PRIVATE);
            id = preferences.getInt("id", 0);
            token = preferences.getString("token", "");
        }
        // The token defaults to an empty string, so without a stored token no request is made and
        // the list stays empty.
        if (token != null && !(token.equals(""))) {
            RequesData(false);
        }
        init();
    }


    private void init() {
        titleView.setTitle("我的预约");
        titleView.setLeftButtonImage(R.drawable.fanghui_hei, new SDSimpleTitleView.OnLeftButtonClickListener() {

            @Override
            public void onLeftBtnClick(View v) {
                finish();
            }
        }, null);
        titleView.setRightButtonImage(R.drawable.xinzeng, new SDSimpleTitleView.OnRightButtonClickListener() {

            @Override
            public void onRightBtnClick(View v) {
                Intent intent = new Intent(MyReservationActivity.this, HomeActivity.class);
                intent.putExtra("data", "data");
                // Passes city on to HomeActivity, then this screen closes.
                intent.putExtra("name", city);
                startActivity(intent);
                finish();
            }
        }, null);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });

    }

    private void RequesData(final boolean isLoadMore) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", "" + id);
        params.put("user_token", token);
        params.put("page", "" + mCurrentPage);
        // The same size goes with every call, which keeps pages aligned as mCurrentPage moves by
        // one.
        params.put("size", "5");
        UtilsOKHttp.getInstance().post("https://shop.example/api/My/user_subscribelist", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                Log.i("asc",result);
                ExperienceProjectModel actModel = JSON.parseObject(result, ExperienceProjectModel.class);
                actCardModel = actModel.getData();

                // A refresh empties the list before the new page goes in; a load-more keeps what
                // is already shown.
                if (!isLoadMore) {
                    lists.clear();
                }
                // On the first response, lists becomes the same list object given to the adapter.
                // Later responses are appended to lists and the redraw goes through handler.
                if (myReservationAdapter == null) {
                    lists = actCardModel;
                    myReservationAdapter = new MyReservationAdapter(actCardModel, MyReservationActivity.this, id, token);
                    lv.setAdapter(myReservationAdapter);
                } else {
                    lists.addAll(actCardModel);
                    Message message = Message.obtain();
                    message.what = 0;
                    message.obj = actCardModel;
                    // The redraw is posted through handler, which was created with the activity
                    // and so handles the message on that thread's looper.
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onFail(String failResult) {
                if (isLoadMore) {
                    mCurrentPage--;
                }
                SDToast.showToast("网络连接失败");
            }
        });
    }
    /**
     * Only message code 0 is handled; it redraws the list after lists has grown.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    myReservationAdapter.notifyDataSetChanged();
                    break;
            }

        }
    };
    /**
     * Posts a delete for one reservation id together with the user's id and token. On success it
     * shows the server's info text and closes the screen; on failure it does nothing.
     */
    private void deleteData(int user_subscribeid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", "" + id);
        params.put("user_token", token);
        params.put("user_subscribeid", "" + user_subscribeid);
        UtilsOKHttp.getInstance().post("https://shop.example/api/My/del_user_subscribelist", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                BaseModel actModel = JSON.parseObject(result, BaseModel.class);
                SDToast.showToast(actModel.getInfo());
                finish();
            }

            @Override
            public void onFail(String failResult) {

            }
        });
    }
    /**
     * 延迟一秒结束刷新和加载动画
     */
    private void finishFreshAndLoad() {
        // A new Handler is made on each call, and the 1000 ms delay is fixed, independent of when
        // the request finishes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sv.onFinishFreshAndLoad();
            }
        }, 1000);
    }
}
