/*
 * Screen for one return request: it shows the return address fetched for an order and lets the
 * user submit a courier company and tracking number. onCreateView reads the id and token from the
 * "user" preferences first, because both requests send them. When arguments are present, it stores
 * the back number, type and order number and fetches the address. For any type other than 1 it
 * also hides the input row and shows a refund-in-progress message. The button sends the typed
 * values, and on status 200 asks the host activity to move to its logistics step.
 */
package com.alveno.qzmy.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alveno.qzmy.R;
import com.alveno.qzmy.SubmitOrderActivity;
import com.alveno.qzmy.modle.Back_Order_InfoModel;
import com.alveno.qzmy.modle.BasesModels;
import com.alveno.qzmy.modle.act.ActBack_Order_InfoModel;
import com.alveno.qzmy.utils.ClearEditText;
import com.alveno.qzmy.utils.SDToast;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.util.HashMap;

public class LogisticsFragment extends BaseFragment{
    private Button btn;
    private String backNo;
    /**
     * Only 1 keeps the courier inputs visible. Without arguments it stays 0, yet the inputs are
     * not hidden, because the check runs only inside the arguments branch.
     */
    private int type;
    private TextView logistics_address;
    private int id;
    private String token;
    private String order_no;
    private SharedPreferences preferences;
    private LinearLayout ll;
    private TextView textView;
    private ClearEditText Logisticscompany,Logisticsnumber;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.logistics_view,container,false);
        btn= (Button) view.findViewById(R.id.logistics_btn);
        textView= (TextView) view.findViewById(R.id.textView);
        logistics_address= (TextView) view.findViewById(R.id.logistics_address);
        ll= (LinearLayout) view.findViewById(R.id.ll);
        Logisticscompany= (ClearEditText) view.findViewById(R.id.Logisticscompany);
        Logisticsnumber= (ClearEditText) view.findViewById(R.id.Logisticsnumber);
        if(getActivity().getSharedPreferences("user", Context.MODE_PRIVATE)!=null){
            preferences=getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
            id=preferences.getInt("id",0);
            token=preferences.getString("token","");
        }
        if (getArguments()!=null){
            backNo=getArguments().getString("param");
            type=getArguments().getInt("type");
            order_no=getArguments().getString("order_no");
            // Runs before init, so the address request starts while the view is built; the reply
            // fills logistics_address later.
            RequesDatas();
            if (type!=1){
                ll.setVisibility(View.GONE);
                textView.setText("退款中。。。");
            }
        }
        init();
        return  view;
    }

    private void init() {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequesData();
            }
        });

    }

    /**
     * Sends the back number with both text fields as typed, empty ones included. The server's info
     * message is shown as a toast whatever the status.
     */
    private void RequesData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", id+"");
        params.put("user_token", token);
        params.put("back_no", backNo);
        params.put("kuaidi", Logisticscompany.getText().toString());
        params.put("kuaidi_no", Logisticsnumber.getText().toString());
        UtilsOKHttp.getInstance().post("https://admin.backend.example/Qizhuang/Enjoy/back_order_step2", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                BasesModels actModel = JSON.parseObject(result,BasesModels.class);
                SDToast.showToast(actModel.getInfo());
                // getActivity is checked because the reply can arrive after the fragment is
                // detached. The host must be a SubmitOrderActivity, or the cast fails.
                if (actModel.getStatus() == 200 && getActivity() != null) {
                    SubmitOrderActivity sub= (SubmitOrderActivity) getActivity();
                    sub.gotoLogisticsFragment(backNo,2);
                }
            }
            @Override
            public void onFail(String failResult) {
                SDToast.showToast("网络连接失败");
            }
        });
    }

    /**
     * Looks up the return by order number. A reply without data leaves the address text unchanged,
     * and failures are ignored.
     */
    private void RequesDatas() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", id+"");
        params.put("user_token", token);
        params.put("order_no",order_no);
        UtilsOKHttp.getInstance().post("https://admin.backend.example/Qizhuang/Enjoy/back_order_info", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                Back_Order_InfoModel actModel = JSON.parseObject(result,Back_Order_InfoModel.class);
                ActBack_Order_InfoModel actBack_order_infoModel=actModel.getData();
                if (actBack_order_infoModel == null) {
                    return;
                }
                // For address A, receiver B and phone C, the label reads "A   (B 收)     C".
                logistics_address.setText(actBack_order_infoModel.getBack_address()+"   ("+actBack_order_infoModel.getBack_user() +" 收)     "+actBack_order_infoModel.getBack_tell());
            }
            @Override
            public void onFail(String failResult) {
            }
        });
    }
}
