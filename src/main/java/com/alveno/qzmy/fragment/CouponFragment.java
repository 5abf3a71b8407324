/*
 * Lists the user's cash cards or coupons, chosen by the "DATA" argument: "card" requests type 1,
 * and any other value requests type 2, both with state 2. onCreateView reads the argument and the
 * stored user id and token, and fetches only when a token exists. The parsed list reaches the
 * handler as the message object. The handler installs a fresh CardAdapter and a click listener
 * that opens the card or coupon details screen with the row's card_id.
 */
package com.alveno.qzmy.fragment;

import android.content.Context;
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

public class CouponFragment extends BaseFragment {
    /**
     * Value of the "DATA" argument; "card" selects cash cards, and anything else selects coupons.
     */
    private String data;
    private String token;
    private int id;
    private PullToRefreshListView lv;
    private SharedPreferences preferences;
    private List<ActCouponModel> actCardModel;
    private String[] imageUrls = new String[]{
            "http://pic.58pic.com/58pic/12/64/27/55U58PICrdX.jpg",
            "http://pic.58pic.com/58pic/12/64/27/55U58PICrdX.jpg",
            "http://pic.58pic.com/58pic/12/64/27/55U58PICrdX.jpg",
            "http://pic.58pic.com/58pic/12/64/27/55U58PICrdX.jpg",
            "http://pic.58pic.com/58pic/12/64/27/55U58PICrdX.jpg",
    };

    /**
     * Runs on the looper of the thread that constructed the fragment. Each message 0 replaces the
     * adapter rather than updating it.
     */
    Handler handler = new Handler() {//主线程修改UI
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The list comes from msg.obj, which onSuccess fills with the same list it
                    // stored in actCardModel.
                    actCardModel = (List<ActCouponModel>) msg.obj;
                    lv.setAdapter(new CardAdapter(actCardModel, getActivity()));
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // With no DATA value, clicks do nothing. Otherwise the target screen
                            // follows the same card/coupon split as the request.
                            if (data != null && !data.equals("")) {
                                if (data.equals("card")) {//现金卡
                                    Intent intent = new Intent(getActivity(), CardDetails.class);
                                    // The clicked position is one higher than the model index, so
                                    // row 1 opens the first entry in actCardModel.
                                    intent.putExtra("card_id", actCardModel.get(i - 1).getCard_id());
                                    startActivity(intent);
                                } else {//优惠券
                                    Intent intent = new Intent(getActivity(), CouponsDetails.class);
                                    intent.putExtra("card_id", actCardModel.get(i - 1).getCard_id());
                                    startActivity(intent);
                                }

                            }
                        }
                    });
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {//card_view_listview.xml
        View view = inflater.inflate(R.layout.card_view_listview, container, false);
        lv = (PullToRefreshListView) view.findViewById(R.id.act_my_coupon_lsv_coupons_card);
        // getArguments() must return a bundle here, so the fragment has to be created with
        // arguments. DATA must also be set whenever a token is stored, because RequesData compares
        // it with equals.
        data = getArguments().getString("DATA");
        //现金卡和优惠券的请求，由上一页传递的值决定请求参数

        init();
        // id falls back to 0 and token to an empty string. Without a token no request is sent and
        // the list stays empty.
        if (getActivity().getSharedPreferences("user", Context.MODE_PRIVATE) != null) {
            preferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
            id = preferences.getInt("id", 0);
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
        //请求网络数据并解析
        //type: 1 现金卡，2 优惠券
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", id + "");
        params.put("user_token", token);
        // type is 1 for "card" and 2 for anything else; for example, DATA "coupon" sends type 2.
        if (data.equals("card")) {
            params.put("type", "1");

        } else {
            params.put("type", "2");
        }

        params.put("state", "2");
        UtilsOKHttp.getInstance().post("https://backend.example/Qizhuang/My/user_cardlist", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                // Posting through the handler moves adapter creation and click wiring onto the
                // handler's looper thread.
                CouponModels actModel = JSON.parseObject(result, CouponModels.class);
                actCardModel = actModel.getData();
                Message message = Message.obtain();
                message.what = 0;
                message.obj = actCardModel;
                handler.sendMessage(message);
            }

            // Failures are ignored: no toast is shown, and the list keeps whatever adapter it had.
            @Override
            public void onFail(String failResult) {

            }
        });
    }

}
