/*
 * Shows the signed-in user's unpaid orders in a pull-to-refresh list, ten rows per page. init
 * reads the user id and token from the "user" preferences and loads the first page only when the
 * token is non-empty. The SpringView listeners reset or advance mCurrentPage before calling
 * requestData. On success, the first response's list becomes both lists and the adapter's data,
 * and later pages are appended to it and redrawn through the handler. Tapping a row opens
 * SpeltActivity with its tuan_no when buy_type is "1", otherwise OrderDetailsActivity with its
 * order_no.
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
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.alveno.qzmy.OrderDetailsActivity;
import com.alveno.qzmy.R;
import com.alveno.qzmy.SpeltActivity;
import com.alveno.qzmy.addpter.PayListviewGridAdapter;
import com.alveno.qzmy.modle.GoodeOrderModel;
import com.alveno.qzmy.modle.act.ActGoodsOrderModel;
import com.alveno.qzmy.utils.SDToast;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 待支付的碎片
 */

public class PaymentPendingFragment extends BaseFragment {

   private ListView lv;
    private PayListviewGridAdapter payListviewGridAdapter;
    private String token;
    private SpringView sv;
    private int id;                                  //用户封装个人信息
    private SharedPreferences preferences;
    private List<ActGoodsOrderModel> actGoodsOrderModels;
    /**
     * 1-based page number sent as "page". Refresh resets it to 1 and load-more raises it before
     * the request; a failed load-more lowers it again so the next attempt asks for the same page.
     */
    private int mCurrentPage=1;
    /**
     * Rows the click listener indexes by position. After the first successful load this is the
     * very list object the adapter holds, so addAll on it changes what the list view shows.
     */
    private List<ActGoodsOrderModel> lists=new ArrayList<>();
    private String[]imageUrls={"http://img.taodiantong.cn/v55183/infoimg/2013-07/130720115322ky.jpg",
            "http://pic.58pic.com/58pic/15/16/66/69N58PICrwG_1024.jpg",
            "http://pic.58pic.com/58pic/15/16/66/69N58PICrwG_1024.jpg",
            "http://pic.58pic.com/58pic/15/16/66/69N58PICrwG_1024.jpg",
            "http://pic.58pic.com/58pic/15/16/66/69N58PICrwG_1024.jpg",
            "http://pic.58pic.com/58pic/15/16/66/69N58PICrwG_1024.jpg",
            "http://pic.58pic.com/58pic/15/16/66/69N58PICrwG_1024.jpg",
            "http://pic.58pic.com/58pic/15/16/66/69N58PICrwG_1024.jpg",
            "http://pic.58pic.com/58pic/15/16/66/69N58PICrwG_1024.jpg",
            "http://pic.58pic.com/58pic/15/16/66/69N58PICrwG_1024.jpg"};

    /**
     * Bound to the looper of the thread that builds the fragment. Message 0 makes the adapter
     * redraw on that thread after lists has grown, whichever thread delivers the network callback.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    payListviewGridAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.paymentpeding_view, container, false);

        lv = (ListView) view.findViewById(R.id.pay_lv);
        sv= (SpringView) view.findViewById(R.id.pay_sv);
        sv.setHeader(new DefaultHeader(getActivity()));
        sv.setFooter(new DefaultFooter(getActivity()));
        sv.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                //在这里进行网络刷新
                Toast.makeText(getActivity(), "下拉刷新中", Toast.LENGTH_SHORT).show();
                // A refresh always restarts from page 1 and, because isLoadMore is false, replaces
                // the rows instead of appending.
                mCurrentPage=1;
                requestData(false);
                // Called as soon as the request is sent rather than when it finishes, so the
                // header closes after a fixed one second whether or not the response has arrived.
                finishFreshAndLoad();

            }

            @Override
            public void onLoadmore() {
                //在这里加载更多内容
                Toast.makeText(getActivity(), "玩命加载中...", Toast.LENGTH_SHORT).show();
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
                // buy_type is compared as a string; "1" sends the row's tuan_no to SpeltActivity,
                // and any other value sends its order_no to OrderDetailsActivity.
                if(lists.get(position).getBuy_type().equals("1")){
                    Intent intent=new Intent(getActivity(), SpeltActivity.class);
                    intent.putExtra("tuan_no",lists.get(position).getTuan_no());
                    startActivity(intent);
                }else{
                    Intent intent=new Intent(getActivity(), OrderDetailsActivity.class);
                    intent.putExtra("order_no",lists.get(position).getOrder_no());
                    startActivity(intent);
                }

            }
        });

        if (getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE) != null) {
            preferences = getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE);
            // Missing keys fall back to id 0 and an empty token. With an empty token no first
            // request is made, though a later pull still calls requestData.
            id = preferences.getInt("id", 0);
            token = preferences.getString("token", "");
        }


        if(token!=null&&!token.equals("")){
            requestData(false);
        }
    }


    private void requestData(final  boolean isLoadMore){
        // Form fields carry the user's id and token, the current page, a fixed page size of 10 and
        // act "unpay".
        HashMap<String,String>params=new HashMap<>();
        params.put("user_id",id+"");
        params.put("user_token",token);
        params.put("page",mCurrentPage+"");
        params.put("size","10");
        params.put("act","unpay");
        UtilsOKHttp.getInstance().post("https://api.shop.example/Qizhuang/Enjoy/goods_order_list", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                Log.i("czzz",result);
                // 解析json数据
                GoodeOrderModel actModel= JSON.parseObject(result,GoodeOrderModel.class);
                    // A null data field only shows the no-data toast and leaves lists, the adapter
                    // and mCurrentPage unchanged.
                    if (actModel.getData()==null||actModel.getData().equals("")) {
                        SDToast.showToast("暂无数据");
                    }else{
                        actGoodsOrderModels= actModel.getData();

                        // Refresh drops the old rows first; a load-more keeps them and appends the
                        // new page after them.
                        if (!isLoadMore) {
                            lists.clear();

                        }
                        // First success hands the returned list itself to both lists and the
                        // adapter. For example, page 1 with 10 rows then page 2 with 10 rows
                        // leaves 20 rows in that shared list, shown once message 0 triggers the
                        // redraw.
                        if(payListviewGridAdapter==null) {
                            lists =actGoodsOrderModels;
                            payListviewGridAdapter = new PayListviewGridAdapter(actGoodsOrderModels, getActivity(),1,id,token);
                            lv.setAdapter(payListviewGridAdapter);
                        }else{
                            lists.addAll(actGoodsOrderModels);
                            Message message=Message.obtain();
                            message.what=0;
                            handler.sendMessage(message);
                        }
                    }
            }

            @Override
            public void onFail(String failResult) {
                if (isLoadMore) {
                    // Undo the increment made in onLoadmore; a failed refresh leaves the page at
                    // 1.
                    mCurrentPage--;
                }
                SDToast.showToast("网络连接失败");
            }
        });
    }

    //网络刷新与加载
    private void finishFreshAndLoad()
    {
        //刷新完成
        new Handler().postDelayed(new Runnable()
        {
            // Runs one second after finishFreshAndLoad is called, on the looper of the calling
            // thread, and closes both the header and footer animations.
            @Override
            public void run()
            {
                sv.onFinishFreshAndLoad();
            }
        }, 1000);
    }
}
