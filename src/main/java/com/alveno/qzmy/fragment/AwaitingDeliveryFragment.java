/*
 * Shows the user's orders whose request field act is "unfinish", using the same paging, refresh
 * and tap-to-open flow as the all-orders list. onCreateView sets up the SpringView, and init loads
 * user credentials and requests page 1 when a token exists. requestData builds or extends lists
 * and the adapter, and handler message 0 redraws the adapter. FinshData posts an order number to
 * finish_order and, on success, reuses message 0 to redraw the current rows.
 */
package com.alveno.qzmy.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.alveno.qzmy.OrderDetailsActivity;
import com.alveno.qzmy.R;
import com.alveno.qzmy.SpeltActivity;
import com.alveno.qzmy.addpter.AwaitingListviewGridAdapter;
import com.alveno.qzmy.modle.BaseModel;
import com.alveno.qzmy.modle.GoodeOrderModel;
import com.alveno.qzmy.modle.act.ActGoodsOrderModel;
import com.alveno.qzmy.utils.SDToast;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AwaitingDeliveryFragment extends BaseFragment {
    private SpringView sv;
    private ListView lv;
    /**
     * Page sent to the server, starting at 1. Refresh resets it to 1 and load-more advances it
     * first; a failed load-more steps it back, so a failed request for page 2 leaves it at 1.
     */
    private int mCurrentPage = 1;
    private AwaitingListviewGridAdapter awaitingListviewGridAdapter;
    private int id;
    private String token,download_android_url;
    private SharedPreferences preferences;
    /**
     * Rows of the most recent successful response; the first of these becomes both lists and the
     * adapter's list.
     */
    private List<ActGoodsOrderModel> actGoodsOrderModels;
    /**
     * Rows used for tap handling. After the first load it is the same list object given to the
     * adapter constructor, so clearing or appending here changes the adapter's input.
     */
    private List<ActGoodsOrderModel> lists = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.awwitingdelivery_view, container, false);
        lv = (ListView) view.findViewById(R.id.awwiting_lv);
        sv = (SpringView) view.findViewById(R.id.awwiting_sv);
        sv.setHeader(new DefaultHeader(getActivity()));
        sv.setFooter(new DefaultFooter(getActivity()));
        sv.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                Toast.makeText(getActivity(), "下拉刷新中", Toast.LENGTH_SHORT).show();
                // Restart at page 1 and request without load-more, so the old rows are cleared
                // before the new ones are added.
                mCurrentPage = 1;
                requestData(false);
                // Runs immediately after starting the request, so the refresh indicator always
                // closes after one second rather than when data arrives.
                finishFreshAndLoad();
            }

            @Override
            public void onLoadmore() {
                Toast.makeText(getActivity(), "玩命加载中...", Toast.LENGTH_SHORT).show();
                // Advance before requesting so "page" names the next page; onFail reverts this on
                // failure.
                mCurrentPage++;
                requestData(true);

                finishFreshAndLoad();

            }
        });
        init();
        return view;
    }

    private void init() {

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RadioButton listitem_btn = (RadioButton) view.findViewById(R.id.listitem_btn);
                RadioButton listitem_btn1 = (RadioButton) view.findViewById(R.id.listitem_btn1);

                // buy_type "1" goes to SpeltActivity with tuan_no; every other value goes to
                // OrderDetailsActivity with order_no, indexing lists by position.
                if (lists.get(position).getBuy_type().equals("1")) {
                    Intent intent = new Intent(getActivity(), SpeltActivity.class);
                    intent.putExtra("tuan_no", lists.get(position).getTuan_no());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                    intent.putExtra("order_no", lists.get(position).getOrder_no());
                    startActivity(intent);
                }

            }
        });
        // Absent keys give id 0 and empty token and URL strings.
        if (getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE) != null) {//去取值
            preferences = getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE);
            id = preferences.getInt("id", 0);
            token = preferences.getString("token", "");
            download_android_url = preferences.getString("download_android_url", "");
        }

        // With no saved token no request is made, so the list stays empty and the adapter stays
        // null.
        if (token != null && !token.equals("")) {
            requestData(false);
        }
    }

    /**
     * isLoadMore chooses append versus replace on success and whether mCurrentPage is rolled back
     * on failure.
     */
    private void requestData(final boolean isLoadMore) {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", id + "");
        map.put("user_token", token);
        map.put("page", "" + mCurrentPage);
        map.put("size", "10");
        // "unfinish" limits the server's order list to this tab's orders; the endpoint and paging
        // fields are otherwise the same as for the all-orders list.
        map.put("act", "unfinish");
        UtilsOKHttp.getInstance().post("https://admin.shop.example/Qizhuang/Enjoy/goods_order_list", map, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                Log.i("czzz", result);

                GoodeOrderModel actModel = JSON.parseObject(result, GoodeOrderModel.class);
                // A null data field yields only the "no data" toast and leaves the current rows
                // untouched.
                if (actModel.getData() == null || actModel.getData().equals("")) {
                    SDToast.showToast("暂无数据");
                } else {
                    actGoodsOrderModels = actModel.getData();
                    // On refresh the rows are cleared so the new first page replaces them.
                    if (!isLoadMore) {//不是加载更多，先清空，再add数据
                        lists.clear();
                    }
                    // The first success points lists at the response list and builds the adapter
                    // from it, the value 2, and the user's id, token and download URL.
                    if (awaitingListviewGridAdapter == null) {
                        lists = actGoodsOrderModels;
                        awaitingListviewGridAdapter = new AwaitingListviewGridAdapter(actGoodsOrderModels, getActivity(), 2, id,token, download_android_url);
                        lv.setAdapter(awaitingListviewGridAdapter);
                    } else {
                        // Subsequent pages are appended to lists and message 0 is posted to
                        // redraw.
                        lists.addAll(actGoodsOrderModels);
                        Message message = Message.obtain();
                        message.what = 0;
                        handler.sendMessage(message);
                    }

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
     * Handler tied to the Looper of the thread that constructs the fragment; message 0 triggers
     * notifyDataSetChanged there, both after paging and after finishing an order.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    awaitingListviewGridAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    private void finishFreshAndLoad() {
        // Delays the finish call by 1000 ms on a new Handler so the spinner is visible briefly.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //刷新控件结束刷新状态
                sv.onFinishFreshAndLoad();
            }
        }, 1000);
    }


    /**
     * 完成订单
     */
    private void FinshData(int orderNo) {
        // Sends user_id, user_token and the order number as order_no. A toast first shows the raw
        // number; on success a toast shows the server's info text, and message 0 redraws the
        // existing rows without reloading them. Failures produce no feedback.
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", id + "");
        map.put("user_token", token);
        SDToast.showToast(orderNo + "");
        map.put("order_no", orderNo + "");
        UtilsOKHttp.getInstance().post("https://admin.shop.example/Qizhuang/Enjoy/finish_order", map, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {

                BaseModel actModel = JSON.parseObject(result, BaseModel.class);
                SDToast.showToast(actModel.getInfo());
                Message message = Message.obtain();
                message.what = 0;
                handler.sendMessage(message);
            }

            @Override
            public void onFail(String failResult) {

            }
        });
    }
}
