/*
 * Shows the amount and time of a completed refund. onCreateView reads the user id and token from
 * the "user" preferences and the order number from the "param" argument. Only when a non-empty
 * token and an order number are both present does it post them to the refund-info endpoint. The
 * reply fills the amount line, marked as returned to balance, and the formatted update time; the
 * update is skipped when data is missing or the fragment has been detached.
 */
package com.alveno.qzmy.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alveno.qzmy.R;
import com.alveno.qzmy.modle.Back_Order_InfoModel;
import com.alveno.qzmy.modle.act.ActBack_Order_InfoModel;
import com.alveno.qzmy.utils.DateUtils;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.util.HashMap;

/**
 * 退款成功：显示退款金额（已退回余额）和时间
 */
public class SucceedFragment extends BaseFragment {
    private TextView succeed_money, succeed_time;
    private String orderNo;
    private int id;
    private String token;
    private SharedPreferences preferences;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.succeed_view, container, false);
        succeed_money = (TextView) view.findViewById(R.id.succeed_money);
        succeed_time = (TextView) view.findViewById(R.id.succeed_time);
        // The preferences are checked for null before reading; if absent, id would stay 0 and
        // token null.
        if (getActivity().getSharedPreferences("user", Context.MODE_PRIVATE) != null) {
            preferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
            id = preferences.getInt("id", 0);
            token = preferences.getString("token", "");
        }
        if (getArguments() != null) {
            orderNo = getArguments().getString("param");
        }
        // Without a login token or order number no request is made, and the text views keep their
        // inflated content.
        if (token != null && !token.equals("") && orderNo != null) {
            RequesData();
        }
        return view;
    }

    private void RequesData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", id + "");
        params.put("user_token", token);
        params.put("order_no", orderNo);
        UtilsOKHttp.getInstance().post("https://shop.example/Qizhuang/Enjoy/back_order_info", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                Back_Order_InfoModel actModel = JSON.parseObject(result, Back_Order_InfoModel.class);
                ActBack_Order_InfoModel info = actModel.getData();
                // isAdded stops the callback from touching the views if the fragment was detached
                // before the reply arrived.
                if (info != null && isAdded()) {
                    succeed_money.setText("退款金额：¥" + info.getBack_money() + "（已退回余额）");
                    // update_time is turned into display text by DateUtils.
                    succeed_time.setText(DateUtils.getDateToString(info.getUpdate_time()));
                }
            }

            @Override
            public void onFail(String failResult) {
            }
        });
    }
}
