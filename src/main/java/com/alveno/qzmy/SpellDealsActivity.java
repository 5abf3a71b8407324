/*
 * Shows a paged grid of group-buy goods loaded by POST from the server, using the user id and
 * token that the "user" preferences hold. The first page loads in onCreate only when a token is
 * stored. Pulling down resets to page 1 and replaces the list; pulling up moves to the next page
 * and appends to it. Both paths go through requestData, whose callbacks always stop the SpringView
 * animation. Tapping a cell opens the details screen for that goods id.
 */
package com.alveno.qzmy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.alveno.qzmy.addpter.SpellAdapter;
import com.alveno.qzmy.customview.SDSimpleTitleView;
import com.alveno.qzmy.modle.ActivityModel;
import com.alveno.qzmy.modle.act.ActActivityModel;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 全部拼团商品，分页
 */
public class SpellDealsActivity extends BaseActivity {
    private SDSimpleTitleView titleView;
    private SpringView sv;
    private GridView gv;
    private SpellAdapter spellAdapter;
    private SharedPreferences preferences;
    /**
     * Read once in onCreate; they stay 0 and "" when no user has been saved, and every request
     * sends them as they are.
     */
    private int id;
    private String token;
    /**
     * 1-based page number sent as "page". Refresh sets it back to 1, and load-more raises it
     * before the request is made.
     */
    private int mCurrentPage = 1;
    /**
     * Handed to the adapter at creation. The activity changes it in place and then calls
     * notifyDataSetChanged rather than giving the adapter a new list.
     */
    private List<ActActivityModel> lists = new ArrayList<ActActivityModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spelldeals);
        titleView = (SDSimpleTitleView) findViewById(R.id.spelldeals_title);
        sv = (SpringView) findViewById(R.id.spelldeals_sv);
        gv = (GridView) findViewById(R.id.spelldeals_gv);
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        titleView.setTitle("拼团购");
        titleView.setLeftButtonImage(R.drawable.fanghui_hei, new SDSimpleTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View button) {
                finish();
            }
        }, null);
        preferences = getSharedPreferences("user", MODE_PRIVATE);
        id = preferences.getInt("id", 0);
        token = preferences.getString("token", "");
        spellAdapter = new SpellAdapter(lists, this);
        gv.setAdapter(spellAdapter);
        // Without a token the grid starts empty. The refresh and load-more listeners below still
        // call requestData whatever the token is.
        if (token != null && !token.equals("")) {
            requestData(false);
        }
        sv.setHeader(new DefaultHeader(this));
        sv.setFooter(new DefaultFooter(this));
        sv.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                Toast.makeText(SpellDealsActivity.this, "下拉刷新中", Toast.LENGTH_SHORT).show();
                mCurrentPage = 1;
                requestData(false);
            }

            @Override
            public void onLoadmore() {
                Toast.makeText(SpellDealsActivity.this, "玩命加载中...", Toast.LENGTH_SHORT).show();
                // Example: after the first page, one pull-up sends page=2 with size=10, and those
                // goods are added after the first ten.
                mCurrentPage++;
                requestData(true);
            }
        });
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(SpellDealsActivity.this, SpellDealsDetailsActivity.class);
                // The click position indexes lists directly, so it matches the grid only while the
                // adapter shows lists in the same order.
                intent.putExtra("good_id", lists.get(i).getGoods_id());
                startActivity(intent);
            }
        });
    }

    /**
     * isLoadMore decides whether the response is appended to lists (true) or replaces it (false).
     * A response whose data is null leaves lists and the grid unchanged.
     */
    private void requestData(final boolean isLoadMore) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", id + "");
        params.put("user_token", token);
        params.put("goods_type", "2");
        params.put("page", mCurrentPage + "");
        params.put("size", "10");
        UtilsOKHttp.getInstance().post("https://admin.backend.example/Qizhuang/Enjoy/goods_list", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                ActivityModel actModel = JSON.parseObject(result, ActivityModel.class);
                if (actModel.getData() != null) {
                    // The list is cleared only after a reply with data arrives, so a failed
                    // refresh keeps the old items on screen.
                    if (!isLoadMore) {
                        lists.clear();
                    }
                    lists.addAll(actModel.getData().getGoods());
                    spellAdapter.notifyDataSetChanged();
                }
                // Runs on every success, with or without data, so the header or footer never stays
                // spinning.
                finishFreshAndLoad();
            }

            @Override
            public void onFail(String failResult) {
                finishFreshAndLoad();
            }
        });
    }

    private void finishFreshAndLoad() {
        // The Handler is bound to the looper of the thread that runs the callback, so the
        // SpringView stop runs after the callback returns, not inside it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                sv.onFinishFreshAndLoad();
            }
        });
    }
}
