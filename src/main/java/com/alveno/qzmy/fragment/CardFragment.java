/*
 * Lists the user's cards or coupons, chosen by the "DATA" argument. "card" sends type 1 and any
 * other value sends type 2, always with state 1. onCreateView reads the argument and the saved
 * credentials, then calls RequesData only when a token exists. The parsed list travels through
 * handler message 0, which installs a new CardAdapter and a click listener. That listener opens
 * CardDetails or CouponsDetails with the tapped row's card_id.
 */
package com.alveno.qzmy.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alveno.qzmy.CardDetails;
import com.alveno.qzmy.CouponsDetails;
import com.alveno.qzmy.R;
import com.alveno.qzmy.addpter.CardAdapter;
import com.alveno.qzmy.modle.CouponModels;
import com.alveno.qzmy.modle.act.ActCouponModel;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.util.HashMap;
import java.util.List;

/**
 * 卡的界面
 */
public class CardFragment extends BaseFragment {
    /**
     * Pull-to-refresh list view; this fragment fills it once per view creation from the single
     * request.
     */
    private PullToRefreshListView lv;
    private SharedPreferences preferences;
    private int id;
    private String token;
    /**
     * Value of the "DATA" argument. RequesData calls equals on it, so it must be non-null whenever
     * a token is present.
     */
    private String data;
    private List<ActCouponModel> actCardModel;
    private String[] imageUrls = {
            "http://pic.58pic.com/58pic/12/64/27/55U58PICrdX.jpg",
            "http://pic.58pic.com/58pic/12/64/27/55U58PICrdX.jpg",
            "http://pic.58pic.com/58pic/12/64/27/55U58PICrdX.jpg",
            "http://pic.58pic.com/58pic/12/64/27/55U58PICrdX.jpg",
            "http://pic.58pic.com/58pic/12/64/27/55U58PICrdX.jpg",
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.card_view_listview, container, false);
        lv = (PullToRefreshListView) view.findViewById(R.id.act_my_coupon_lsv_coupons_card);
        // Requires the creator to have set arguments with a "DATA" string; getArguments() is
        // dereferenced directly.
        data = getArguments().getString("DATA");

        init();

        //用户数据
        if (getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE) != null) {//去取值
            // Missing keys give id 0 and an empty token, which skips the request.
            preferences = getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE);
            id = preferences.getInt("id", 0);//用户id
            token = preferences.getString("token", "");

        }

        if (token != null && !token.equals("")) {
            RequesData();
        }


        return view;

    }

    private void init() {


    }

    private void RequesData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", id + "");
        map.put("user_token", token);
        // For example, DATA "card" sends type "1", and DATA "coupon" or any other non-null value
        // sends type "2".
        if (data.equals("card")) {
            map.put("type", "1");
        } else {
            map.put("type", "2");
        }
        map.put("state", "1");
        UtilsOKHttp.getInstance().post("https://admin.shop.example/Qizhuang/My/user_cardlist", map, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                // fastjson maps the response into CouponModels; its data list is sent through the
                // handler so that setting the adapter happens in handleMessage.
                CouponModels actModel = JSON.parseObject(result, CouponModels.class);
                actCardModel = actModel.getData();
                Message message = Message.obtain();
                message.what = 0;
                message.obj = actCardModel;
                handler.sendMessage(message);

            }

            @Override
            public void onFail(String failResult) {

            }
        });
    }

    /**
     * Handler bound to the Looper of the thread that constructs the fragment; only message 0 is
     * handled.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    actCardModel = (List<ActCouponModel>) msg.obj;
                    // Each response installs a brand-new CardAdapter over the received list.
                    lv.setAdapter(new CardAdapter(actCardModel, getActivity()));

                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // A null or empty DATA makes taps do nothing.
                            if (data != null && !data.equals("")) {
                                if (data.equals("card")) {
                                    Intent intent = new Intent(getActivity(), CardDetails.class);
                                    // position - 1 maps the tapped row to the data list, so the
                                    // first data row is expected at position 1.
                                    intent.putExtra("card_id", actCardModel.get(position-1).getCard_id());
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getActivity(), CouponsDetails.class);
                                    intent.putExtra("card_id", actCardModel.get(position-1).getCard_id());
                                    startActivity(intent);
                                }
                            }
                        }
                    });
                    break;
            }
        }
    };

}
