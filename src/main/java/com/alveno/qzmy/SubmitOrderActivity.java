/*
 * Shows the refund ("back order") flow for one order and switches its content area to the screen
 * that matches the order's refund state. onCreate reads the user id and token, takes the order
 * number and amount from the Intent, starts the state request and shows the application form. When
 * the reply arrives, state 1 or 5 replaces the form with the seller screen. State 2 or 3 brings
 * the logistics screen with type 1 or 2, and state 4 the refund-succeeded screen. Any other state
 * leaves the form in place, and each step also changes the title and progress image.
 */
package com.alveno.qzmy;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alveno.qzmy.customview.SDSimpleTitleView;
import com.alveno.qzmy.fragment.BaseFragment;
import com.alveno.qzmy.fragment.LogisticsFragment;
import com.alveno.qzmy.fragment.SubmitOrderFragment;
import com.alveno.qzmy.fragment.SucceedFragment;
import com.alveno.qzmy.fragment.TheSellerFragment;
import com.alveno.qzmy.modle.ActSubmitOrderModel;
import com.alveno.qzmy.modle.act.SubmitOrderModel;
import com.alveno.qzmy.utils.SDToast;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.util.HashMap;

public class SubmitOrderActivity extends BaseActivity{
    private SDSimpleTitleView titleView;
    private ImageView iv;
    /**
     * Fragment last shown through toggleFragment; it is hidden before the next one is shown.
     */
    private BaseFragment mFragLast = null;
    private SharedPreferences preferences;
    private int id;
    private String token;
    /** 查看退单需要的订单id*/
    private String order_no;
    /** 查看退单需要的订单金额*/
    private String order_money;
    /**
     * Application form, kept so initview can reuse it while it is still attached.
     */
    private SubmitOrderFragment sub;
    private String mParam1;
    private  String money;
    private int nums;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submitorder);
        if (this.getSharedPreferences("user",MODE_PRIVATE)!=null){
            preferences = this.getSharedPreferences("user", MODE_PRIVATE);
            id = preferences.getInt("id",0);
            token = preferences.getString("token","");
        }
        titleView = (SDSimpleTitleView) this.findViewById(R.id.submitorder_title);
        iv=(ImageView)this.findViewById(R.id.sub_iv);
        // The amount is read only when an order number came with the Intent; otherwise both stay
        // null and the form and the request carry null.
        if (getIntent().getStringExtra("order_no") != null) {
            order_no = getIntent().getStringExtra("order_no");
            order_money = getIntent().getStringExtra("order_money");
        }
        // getString falls back to an empty string, so this check also passes with a stored empty
        // token and the request is still sent.
        if (token != null) {
            requestData();
        }
        // initview puts the form on screen here; a state reply handled by the request callback
        // replaces it with a later step.
        init();
        initview();

    }
    private void init() {
        titleView.setTitle("提交申请");
        titleView.setLeftButtonImage(R.drawable.fanghui_hei, new SDSimpleTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View button) {
                finish();
            }
        }, null);
    }

    public void initview() {
        // After TheSellerFragment has replaced the form (re-apply after a refusal), a new form is put back.
        if (sub == null || !sub.isAdded()) {
            titleView.setTitle("提交申请");
            sub = new SubmitOrderFragment();
            Bundle args = new Bundle();
            args.putString("param", order_no);
            args.putString("money", order_money);
            sub.setArguments(args);
            replaceFragment(sub, R.id.sub_content);
        }
        toggleFragment(sub);
    }
    /**
     * Hides the previously recorded fragment, shows the given one and records it, so one fragment
     * toggled here is visible at a time.
     */
    private void toggleFragment(BaseFragment fragment) {
        if (mFragLast != null) {
            hideFragment(mFragLast);
        }
        showFragment(fragment);
        mFragLast = fragment;
    }
    /*状态1、5 卖家处理*/
    public void gotoSellerFragment(String order_no) {
        titleView.setTitle("卖家处理");
        iv.setBackgroundResource(R.drawable.two);
        TheSellerFragment seller = new TheSellerFragment();
        Bundle args = new Bundle();
        args.putString("param", order_no);
        seller.setArguments(args);
        replaceFragment(seller, R.id.sub_content);
    }
    /*状态4 退款成功*/
    public void gotosucceedFragment() {
        titleView.setTitle("退款成功");
        iv.setBackgroundResource(R.drawable.four);
        SucceedFragment succeed = new SucceedFragment();
        Bundle args = new Bundle();
        args.putString("param", order_no);
        succeed.setArguments(args);
        replaceFragment(succeed, R.id.sub_content);
    }
    /*状态2、3 填写物流信息*/
    public void gotoLogisticsFragment(String back_no, int type) {
        titleView.setTitle("填写物流信息");
        iv.setBackgroundResource(R.drawable.three);
        LogisticsFragment logistics = new LogisticsFragment();
        Bundle args = new Bundle();
        args.putString("param", back_no);
        args.putString("order_no", order_no);
        args.putInt("type", type);
        logistics.setArguments(args);
        replaceFragment(logistics, R.id.sub_content);
    }
    private void requestData() {
        String url = "https://admin.shop.example/Qizhuang/Enjoy/back_order_info";
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", id + "");
        map.put("user_token", token);
        map.put("order_no", order_no);
        UtilsOKHttp.getInstance().post(url, map, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                ActSubmitOrderModel actModel = JSON.parseObject(result, ActSubmitOrderModel.class);
                SDToast.showToast(actModel.getInfo());
                SubmitOrderModel submitOrderModel = actModel.getData();
                // Shows the numeric state as a second toast after the server's info message.
                SDToast.showToast(submitOrderModel.getState()

                        + "");
                // States 1 and 5 lead to the same seller screen; values outside 1 to 5 fall
                // through every branch and change nothing.
                if (submitOrderModel.getState() == 1) {
                    gotoSellerFragment(order_no);
                } else if (submitOrderModel.getState() == 2) {
                    gotoLogisticsFragment(submitOrderModel.getBack_no(),1);
                } else if (submitOrderModel.getState() == 3) {
                    gotoLogisticsFragment(submitOrderModel.getBack_no(),2);
                } else if (submitOrderModel.getState() == 4) {
                    gotosucceedFragment();
                } else if(submitOrderModel.getState()==5){
                    gotoSellerFragment(order_no);
                }
            }

            @Override
            public void onFail(String failResult) {
            }
        });
    }
}
