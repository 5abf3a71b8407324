/*
 * Pages through the group-buy teams for one goods_id, ten per page, in a ListView inside a
 * SpringView that supports pull-to-refresh and load-more. requestData(false) is used for the first
 * load and for refresh, and clears the collected list. requestData(true) appends the next page.
 * The first successful response creates the adapter. Later responses add into lists and post a
 * what-0 message so the adapter is notified on the main thread. The spring header and footer close
 * after a fixed one-second delay, whether or not the response has arrived.
 */
package com.alveno.qzmy;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.alveno.qzmy.addpter.TuxedoAdapter;
import com.alveno.qzmy.customview.SDSimpleTitleView;
import com.alveno.qzmy.modle.Tuan_Orders;
import com.alveno.qzmy.modle.act.ActTuan_Orders;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TuxedoActivity extends BaseActivity {
    private ListView lv;
    private SharedPreferences preferences;
    private int id;
    private String token;
    private SpringView sv;
    private SDSimpleTitleView sdSimpleTitleView;
    private int goods_id;
    private List<ActTuan_Orders> actTuan_orders;
    private TuxedoAdapter tuxedoAdapter;
    /**
     * The page number sent to the server. Load-more raises it before each request, and refresh
     * sets it back to 1.
     */
    private int mCurrentPage = 1;
    /**
     * After the first response, this points at the same list object that was given to the adapter,
     * so later clear and addAll calls act on that object.
     */
    private List<ActTuan_Orders> lists = new ArrayList<>();
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    tuxedoAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuxedo);
        lv = (ListView) findViewById(R.id.lv);
        sv = (SpringView) findViewById(R.id.tuxedo_sv);
        sdSimpleTitleView = (SDSimpleTitleView) findViewById(R.id.tux_details_title);
        if (getSharedPreferences("user", MODE_PRIVATE) != null) {
            preferences = getSharedPreferences("user", MODE_PRIVATE);
            id = preferences.getInt("id", 0);
            token = preferences.getString("token", "");
        }
        goods_id = getIntent().getIntExtra("goods_id", 0);
        // Without a token, the list is not loaded at start. Pulling still calls requestData with
        // an empty token.
        if (token != null && !token.equals("")) {
            requestData(false);
        }
        sv.setHeader(new DefaultHeader(this));
        sv.setFooter(new DefaultFooter(this));
        sv.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                Toast.makeText(TuxedoActivity.this, "下拉刷新中", Toast.LENGTH_SHORT).show();
                // Resetting to page 1 together with isLoadMore false means the list is cleared and
                // holds only the new first page.
                mCurrentPage = 1;
                requestData(false);
                finishFreshAndLoad();
            }

            @Override
            public void onLoadmore() {
                Toast.makeText(TuxedoActivity.this, "玩命加载中...", Toast.LENGTH_SHORT).show();
                // For example, after the first load, one load-more requests page 2 with size 10
                // and appends its rows after page 1.
                mCurrentPage++;
                requestData(true);
                finishFreshAndLoad();
            }
        });
        sdSimpleTitleView.setTitle("参团");
        sdSimpleTitleView.setLeftButtonImage(R.drawable.fanghui_hei, new SDSimpleTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View button) {
                finish();
            }
        }, null);
    }

    private void requestData(final boolean isLoadMore) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", "" + id);
        params.put("user_token", token);
        params.put("page", "" + mCurrentPage);
        params.put("size", "10");
        params.put("goods_id", "" + goods_id);
        UtilsOKHttp.getInstance().post("https://admin.shop.example/Qizhuang/Enjoy/tuan_list", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                Log.i("zzads", result);
                Tuan_Orders actModel = JSON.parseObject(result, Tuan_Orders.class);
                actTuan_orders = actModel.getData();
                // On the first call, clear only empties the initial ArrayList, which is then
                // replaced just below.
                if (!isLoadMore) {
                    lists.clear();
                }
                // The adapter exists only after a successful response. Every later response,
                // refresh or load-more, goes through the append branch.
                if (tuxedoAdapter == null) {
                    lists = actTuan_orders;
                    tuxedoAdapter = new TuxedoAdapter(actTuan_orders, TuxedoActivity.this);
                    lv.setAdapter(tuxedoAdapter);
                } else {
                    lists.addAll(actTuan_orders);
                    Message message = Message.obtain();
                    message.what = 0;
                    // notifyDataSetChanged runs in handler, which belongs to the thread that
                    // created the activity.
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onFail(String failResult) {

            }
        });
    }

    /**
     * The indicator is closed after 1000 ms on a new Handler, which does not depend on when or
     * whether the request finishes.
     */
    private void finishFreshAndLoad() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sv.onFinishFreshAndLoad();
            }
        }, 1000);
    }
}
