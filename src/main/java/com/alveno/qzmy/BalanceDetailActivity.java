/*
 * Shows a paged, pull-to-refresh list of records, either for one store project or for the user's
 * balance. The stores_id extra picks the source: a non-zero value sends the project request with
 * stores_id and project_id, and zero sends the balance request. Both requests share mCurrentPage,
 * the lists buffer, the adapter and the handler. The first successful reply creates the adapter,
 * and later replies refill or extend lists and post a redraw. Refresh goes back to page 1, and
 * load-more moves to the next page.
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
import com.alveno.qzmy.addpter.BalanceAdapter;
import com.alveno.qzmy.customview.SDSimpleTitleView;
import com.alveno.qzmy.modle.ProjectDetailsModel;
import com.alveno.qzmy.modle.act.ActProjectDetailsModel;
import com.alveno.qzmy.utils.SDToast;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 平台余额-->明细
 */
public class BalanceDetailActivity extends BaseActivity {
    private SDSimpleTitleView titleView;
    private ListView lv;
    private SpringView sv;
    private SharedPreferences preferences;
    private BalanceAdapter balanceAdapter;
    private String[] name = {"面部护理10次", "平台充值", "购买"};
    private int id;
    private String token;
    /**
     * Set only when the launching intent passes a non-zero value; 0 selects the balance request
     * instead of the project request.
     */
    private int stores_id;
    private int project_id;
    /**
     * Page number sent with size 10. Refresh resets it to 1 and each load-more raises it, so after
     * two load-mores the request carries page 3.
     */
    private int mCurrentPage = 1;
    private List<ActProjectDetailsModel> actProjectDetailsModels;
    /**
     * Starts as an empty list so clear() works before any reply. After the first reply it becomes
     * the same list object that is passed to the adapter's constructor.
     */
    private List<ActProjectDetailsModel> lists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.balancedetail_view);
        titleView = (SDSimpleTitleView) findViewById(R.id.balance_detail_title);
        sv = (SpringView) findViewById(R.id.balance_sv);
        lv = (ListView) findViewById(R.id.balance_lv);
        // project_id is read only when stores_id is non-zero, so otherwise it stays 0.
        if (getIntent().getIntExtra("stores_id", 0) != 0) {
            stores_id = getIntent().getIntExtra("stores_id", 0);
            project_id = getIntent().getIntExtra("project_id", 0);
            Log.i("asvgs", stores_id + "");
        }
        if (getSharedPreferences("user", MODE_PRIVATE) != null) {
            preferences = getSharedPreferences("user", MODE_PRIVATE);
            id = preferences.getInt("id", 0);
            token = preferences.getString("token", "");
        }

        // The two conditions differ only in stores_id, so at most one request starts, and with no
        // token neither does.
        if (token != null && !token.equals("") && stores_id != 0) {
            RequesData(false);
        }
        if (token != null && !token.equals("") && stores_id == 0) {
            RequesMoneyData(false);
        }
        sv.setHeader(new DefaultHeader(this));
        sv.setFooter(new DefaultFooter(this));
        sv.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                Toast.makeText(BalanceDetailActivity.this, "下拉刷新中", Toast.LENGTH_SHORT).show();
                mCurrentPage = 1;
                if (token != null && !token.equals("") && stores_id != 0) {
                    RequesData(false);
                }
                if (token != null && !token.equals("") && stores_id == 0) {
                    RequesMoneyData(false);
                }
                // Called just after the request starts, not when it ends, so the animation stops
                // after one second however long the reply takes.
                finishFreshAndLoad();
            }

            @Override
            public void onLoadmore() {
                Toast.makeText(BalanceDetailActivity.this, "玩命加载中...", Toast.LENGTH_SHORT).show();
                // The page moves forward before the request is sent, and back again if the
                // request fails.
                mCurrentPage++;
                if (token != null && !token.equals("") && stores_id != 0) {
                    RequesData(true);
                }
                if (token != null && !token.equals("") && stores_id == 0) {
                    RequesMoneyData(true);
                }
                finishFreshAndLoad();
            }
        });
        init();
    }


    private void init() {
        titleView.setTitle("明细");
        titleView.setLeftButtonImage(R.drawable.fanghui_hei, new SDSimpleTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View button) {
                finish();
            }
        }, null);
    }

    //条目详情
    private void RequesData(final boolean isLoadMore) {
        // Posts page mCurrentPage, 10 per page, of records for stores_id and project_id.
        // isLoadMore decides whether the reply replaces or extends the shown rows.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", "" + id);
        params.put("user_token", token);
        params.put("stores_id", "" + stores_id);
        params.put("project_id", "" + project_id);
        params.put("page", mCurrentPage + "");
        params.put("size", "10");
        UtilsOKHttp.getInstance().post("https://admin.beauty-shop.example/Qizhuang/My/user_projectmingxi", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
               Log.i("cas",result);
                ProjectDetailsModel actModel = JSON.parseObject(result, ProjectDetailsModel.class);
                actProjectDetailsModels = actModel.getData();
                // A reply without data returns early, so the current rows stay as they are, and on
                // load-more the raised page number stays too.
                if (actProjectDetailsModels == null) {
                    return;
                }
                // On refresh the old rows are dropped first so the new page replaces them; on
                // load-more they are kept and the new page is appended.
                if (!isLoadMore) {
                    lists.clear();
                }
                // The adapter is built once, from the first non-null page; later pages go through
                // lists and a redraw message instead.
                if (balanceAdapter == null) {
                    lists = actProjectDetailsModels;
                    balanceAdapter = new BalanceAdapter(actProjectDetailsModels, BalanceDetailActivity.this);
                    lv.setAdapter(balanceAdapter);
                } else {
                    lists.addAll(actProjectDetailsModels);
                    // The redraw is sent through the handler below with what 0, the only value it handles.
                    Message message = Message.obtain();
                    message.what = 0;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onFail(String failResult) {
                // Only load-more moved the page, so only load-more steps it back. For example, if
                // page 2 fails, the next load-more asks for page 2 again.
                if (isLoadMore) {
                    mCurrentPage--;
                }
                SDToast.showToast("网络连接失败");
            }
        });


    }

    /**
     * Works the same way as RequesData, but asks for balance records with type 1 and an empty
     * stores_id instead of a project.
     */
    private void RequesMoneyData(final boolean isLoadMore) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", "" + id);
        params.put("user_token", token);
        params.put("type", "1");
        params.put("stores_id", "");
        params.put("page", mCurrentPage + "");
        params.put("size", "10");
        UtilsOKHttp.getInstance().post("https://admin.beauty-shop.example/Qizhuang/My/my_money_mingxi", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                ProjectDetailsModel actModel = JSON.parseObject(result, ProjectDetailsModel.class);
                actProjectDetailsModels = actModel.getData();
                if (actProjectDetailsModels == null) {
                    return;
                }
                if (!isLoadMore) {
                    lists.clear();
                }
                if (balanceAdapter == null) {
                    lists = actProjectDetailsModels;
                    balanceAdapter = new BalanceAdapter(actProjectDetailsModels, BalanceDetailActivity.this);
                    lv.setAdapter(balanceAdapter);
                } else {
                    lists.addAll(actProjectDetailsModels);
                    Message message = Message.obtain();
                    message.what = 0;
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
     * Created with the no-argument constructor while the activity is being built, so it is bound
     * to that thread's looper and runs notifyDataSetChanged there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case 0:
                    balanceAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Stops both the header and the footer animation after a fixed 1000 ms delay, posted on a new
     * handler.
     */
    private void finishFreshAndLoad() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                sv.onFinishFreshAndLoad();
            }
        }, 1000);
    }
}
