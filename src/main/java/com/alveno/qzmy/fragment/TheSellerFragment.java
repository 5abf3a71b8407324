/*
 * Shows the seller's answer to a return request. On creation it reads the user id and token from
 * the "user" preferences and the order number from the arguments, then posts them to the
 * order-info endpoint. State 5 shows a refusal text and reveals the button, which calls back into
 * SubmitOrderActivity.initview. State 2 moves the host to the logistics step with the returned
 * return number, and every other state only shows the server's info message.
 */
package com.alveno.qzmy.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alveno.qzmy.R;
import com.alveno.qzmy.SubmitOrderActivity;
import com.alveno.qzmy.modle.Back_Order_InfoModel;
import com.alveno.qzmy.modle.act.ActBack_Order_InfoModel;
import com.alveno.qzmy.utils.SDToast;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.util.HashMap;

/**
 * A simple {@link Fragment} subclass.
 */
public class TheSellerFragment extends BaseFragment {

    private Button btn;
    private String token;
    private int id;
    private TextView tv;
    private String orderNo;
    private SharedPreferences preferences;

    public TheSellerFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.theseller_view,container,false);
        tv=(TextView)view.findViewById(R.id.theseller_tv);
        btn=(Button)view.findViewById(R.id.btn);
        if (getActivity().getSharedPreferences("user", Context.MODE_PRIVATE) != null) {
            preferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
            id = preferences.getInt("id", 0);
            token = preferences.getString("token", "");
        }
        if (getArguments()!=null){
            orderNo = getArguments().getString("param");
            Log.i("adafa",orderNo);
        }

        // The token is read with a default of "", so this check passes whenever the preferences
        // were read, even if the token is empty.
        if (token!=null){
            RequesData();
        }
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SubmitOrderActivity sub=(SubmitOrderActivity)getActivity();
                sub.initview();
            }
        });
        return view;
    }
    /**
     * Posts the user id, token and order number; the answer's state code decides what the screen
     * shows next.
     */
    private void RequesData() {

        final HashMap<String, String> params = new HashMap<>();
        params.put("user_id", id+"");
        params.put("user_token",token);
        params.put("order_no", orderNo);
        UtilsOKHttp.getInstance().post("https://shop.example/Qizhuang/Enjoy/back_order_info", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                Back_Order_InfoModel actModel = com.alibaba.fastjson.JSON.parseObject(result, Back_Order_InfoModel.class);
                com.alveno.qzmy.modle.act.ActBack_Order_InfoModel actBack_order_infoModel=actModel.getData();
                // Without data there is no state to act on, so only the server message is shown
                // and the text keeps its layout value.
                if (actBack_order_infoModel == null) {
                    SDToast.showToast(actModel.getInfo());
                    return;
                }
                if (actBack_order_infoModel.getState()==5){
                    tv.setText("卖家已拒绝退货申请");
                    btn.setVisibility(View.VISIBLE);
                }else if (actBack_order_infoModel.getState()==2 && getActivity() != null){
                    SubmitOrderActivity sub = (SubmitOrderActivity) getActivity();
                    sub.gotoLogisticsFragment(actBack_order_infoModel.getBack_no(), 1);
                }
                SDToast.showToast(actModel.getInfo());
            }

            @Override
            public void onFail(String failResult) {
            }
        });
    }
}
