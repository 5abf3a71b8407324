/*
 * Shows the signed-in user's finished goods orders as a paged list with pull-to-refresh and
 * pull-up loading. onCreateView wires the SpringView listeners and calls init, which reads the
 * user id and token from the "user" preferences and fetches page one only when a token is stored.
 * requestData posts the page to the order-list endpoint and merges the parsed rows into lists.
 * After the first success, lists is the same list object the adapter holds, so later clears and
 * appends change what the adapter shows. Tapping a row opens either the group screen or the order
 * details screen, depending on the row's buy type.
 */
package com.alveno.qzmy.fragment;

import android.content.Context;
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
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.alveno.qzmy.OrderDetailsActivity;
import com.alveno.qzmy.R;
import com.alveno.qzmy.SpeltActivity;
import com.alveno.qzmy.addpter.CompleteGridAdapter;
import com.alveno.qzmy.modle.GoodeOrderModel;
import com.alveno.qzmy.modle.act.ActGoodsOrderModel;
import com.alveno.qzmy.utils.SDToast;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CompletedFragment extends BaseFragment {
    private ListView lv;

    /**
     * 1-based page sent to the server. Refresh resets it to 1, load-more increments it before the
     * request, and only a failed load-more steps it back.
     */
    private int mCurrentPage = 1;

    private CompleteGridAdapter completeGridAdapter;
    private List<ActGoodsOrderModel> actGoodsOrderModels;
    private SpringView sv;            //刷新
    /**
     * Rows used for click handling. After the first successful response this field points at the
     * very list passed to the adapter, so clicks and appends act on the adapter's data.
     */
    private List<ActGoodsOrderModel> lists = new ArrayList<ActGoodsOrderModel>();
    private SharedPreferences preferences;
    private int id;
    private String token;
    private String[] imageUrls = new String[]{
            "http://img.taodiantong.cn/v55183/infoimg/2013-07/130720115322ky.jpg",

            "http://pic.58pic.com/58pic/15/16/66/69N58PICrwG_1024.jpg",
            "http://pic.58pic.com/58pic/15/16/66/69N58PICrwG_1024.jpg",
            "http://pic.58pic.com/58pic/15/16/66/69N58PICrwG_1024.jpg",
            "http://pic.58pic.com/58pic/15/16/66/69N58PICrwG_1024.jpg",
            "http://pic.58pic.com/58pic/15/16/66/69N58PICrwG_1024.jpg",
            "http://pic.58pic.com/58pic/15/16/66/69N58PICrwG_1024.jpg",
            "http://pic.58pic.com/58pic/15/16/66/69N58PICrwG_1024.jpg",
            "http://pic.58pic.com/58pic/15/16/66/69N58PICrwG_1024.jpg",
            "http://pic.58pic.com/58pic/15/16/66/69N58PICrwG_1024.jpg",

    };

    /**
     * Created with the no-argument constructor while the fragment is constructed, so it is bound
     * to that thread's looper. Message 0 only refreshes the adapter, whose data requestData has
     * already changed.
     */
    Handler handler = new Handler() {//主线程修改UI
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    completeGridAdapter.notifyDataSetChanged();
                    break;

            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.completed_view, container, false);
        lv = (ListView) view.findViewById(R.id.comp_lv);
        sv = (SpringView) view.findViewById(R.id.comp_sv);

        //设置刷新样式
        sv.setHeader(new DefaultHeader(getActivity()));
        sv.setFooter(new DefaultFooter(getActivity()));
        //刷新加载监听
        sv.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                Toast.makeText(getActivity(), "下拉刷新中", Toast.LENGTH_SHORT).show();
                // Refresh restarts from page 1 and passes false, so the old rows are cleared once
                // the response arrives.
                mCurrentPage = 1;
                requestData(false);
                finishFreshAndLoad();
            }

            @Override
            public void onLoadmore() {
                Toast.makeText(getActivity(), "玩命加载中...", Toast.LENGTH_SHORT).show();
                // The page advances first. For example, from page 2 the request asks for page 3,
                // and a network failure returns the counter to 2.
                mCurrentPage++;
                requestData(true);
                finishFreshAndLoad();
            }
        });
        init();
        return view;
    }

    private void init() {
        // A row whose buy type is "1" opens the group screen keyed by tuan_no; every other row
        // opens order details keyed by order_no.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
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
        // id falls back to 0 and token to an empty string when nothing is stored. With an empty
        // token no request is made and the list stays empty.
        if (getActivity().getSharedPreferences("user", Context.MODE_PRIVATE) != null) {
            preferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
            id = preferences.getInt("id", 0);
            token = preferences.getString("token", "");
        }
        if (token != null && !token.equals("")) {
            requestData(false);
        }

    }

    private void requestData(final boolean isLoadMore) {
        //请求网络数据并解析
        HashMap<String, String> params = new HashMap<String, String>();
        // The server pages by page and size, ten rows each; act selects finished orders.
        params.put("user_id", id + "");
        params.put("user_token", token);
        params.put("page", mCurrentPage + "");
        params.put("size", "10");
        params.put("act", "finish");
        UtilsOKHttp.getInstance().post("https://backend.example/Qizhuang/Enjoy/goods_order_list", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                Log.i("czzz",result);
                GoodeOrderModel actModel = JSON.parseObject(result, GoodeOrderModel.class);
                // A missing data field only shows the no-data toast; the list and the page counter
                // are left as they are.
                if (actModel.getData() == null || actModel.getData().equals("")) {
                    SDToast.showToast("暂无数据");
                } else {
                    actGoodsOrderModels = actModel.getData();
                    // Clearing happens before the adapter check, so on a refresh the shared list
                    // is emptied and then refilled by addAll.
                    if (!isLoadMore) {
                        lists.clear();
                    }
                    // On the first success, the received list itself becomes both lists and the
                    // adapter's data, and the adapter also receives the user id and token.
                    if (completeGridAdapter == null) {
                        lists = actGoodsOrderModels;
                        completeGridAdapter = new CompleteGridAdapter(actGoodsOrderModels, getActivity(), 3, id, token);
                        lv.setAdapter(completeGridAdapter);
                    } else {
                        // Later pages append to the shared list and then ask the handler to notify
                        // the adapter. For example, 10 rows plus a second page of 10 leaves 20
                        // rows.
                        lists.addAll(actGoodsOrderModels);
                        Message message = Message.obtain();
                        message.what = 0;
                        handler.sendMessage(message);
                    }
                }
            }

            @Override
            public void onFail(String failResult) {
                // Only load-more undoes its page increment; a failed refresh keeps page 1.
                if (isLoadMore) {
                    mCurrentPage--;
                }
                SDToast.showToast("网络连接失败");
            }
        });

    }


    /**
     * Closes the SpringView header or footer 1000 ms later, using a new handler bound to the
     * calling thread; the request may still be in flight at that point.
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
