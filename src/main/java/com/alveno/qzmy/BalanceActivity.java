/*
 * Shows the user's platform balance and links to its detail list and to recharging. onCreate reads
 * the user id and token from the "user" preferences and posts them to the server only when the
 * token is non-empty. A reply with status 200 puts the returned money text into money2, while any
 * other status or a failure leaves the view untouched. The title's right text opens the detail
 * screen, and the button opens the recharge screen.
 */
package com.alveno.qzmy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alveno.qzmy.customview.SDSimpleTitlesView;
import com.alveno.qzmy.modle.AdminModel;
import com.alveno.qzmy.modle.act.ActAdminModel;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.util.HashMap;

/**
 * 平台余额
 */
public class BalanceActivity extends BaseActivity {
    private SDSimpleTitlesView titleView;
    private SharedPreferences preferences;
    private int id;
    private String token;
    private LinearLayout admin_ll;
    private TextView money2;
    private ActAdminModel actAdminModel;
    private Button btn;
    private String money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        titleView = (SDSimpleTitlesView) findViewById(R.id.balance_title);
        money2 = (TextView) findViewById(R.id.money2);

        if (getSharedPreferences("user", MODE_PRIVATE) != null) {
            preferences = getSharedPreferences("user", MODE_PRIVATE);
            id = preferences.getInt("id", 0);
            token = preferences.getString("token", "");
        }
        if (token != null && !token.equals("")) {
            RequesData();
        }
        // The button must be looked up before init, which attaches its click listener; the request
        // started above does not touch it.
        btn = (Button) findViewById(R.id.balance_btn);
        init();
    }

    private void init() {
        titleView.setTitle("平台余额");
        titleView.setLeftButtonImage(R.drawable.fanghui_bai, new SDSimpleTitlesView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View button) {
               finish();
            }
        },null);
        titleView.setRightButtonText("明细", new SDSimpleTitlesView.OnRightButtonClickListener() {
            @Override
            public void onRightBtnClick(View button) {
                // No stores_id extra is passed, so BalanceDetailActivity reads 0 and requests
                // balance records rather than one project's records.
                Intent i=new Intent(getApplicationContext(),BalanceDetailActivity.class);
                startActivity(i);
            }
        },null,null);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BalanceActivity.this, RechargeActivity.class);
                startActivity(intent);
            }
        });
    }

    //我的界面
    private void RequesData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", "" + id);
        params.put("user_token", token);
        UtilsOKHttp.getInstance().post("https://admin.beauty-shop.example/Qizhuang/My/my_indx", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                Log.i("avaf", result);
                AdminModel actModel = JSON.parseObject(result, AdminModel.class);
                // getData is read only after a 200 status, so other replies never change
                // actAdminModel or the shown money.
                if (actModel.getStatus() == 200) {
                    actAdminModel = actModel.getData();
                    money2.setText(actAdminModel.getMoney());
                }
            }

            @Override
            public void onFail(String failResult) {

            }
        });
    }
}
