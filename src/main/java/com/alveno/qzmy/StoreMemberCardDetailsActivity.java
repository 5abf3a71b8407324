/*
 * Shows a user's card items and balance at one store. The store name and id come from the intent
 * and the user id and token from the "user" preferences. A token triggers a post to the
 * stores_user_d endpoint with the store id. On success the balance is set directly, and the data
 * object is passed as a message to handler, which fills the list with the user's projects. The
 * recharge text opens MoneyRechargeActivity with the same store name and id.
 */
package com.alveno.qzmy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alveno.qzmy.addpter.StoreMemberCardDetailsAdapter;
import com.alveno.qzmy.application.App;
import com.alveno.qzmy.customview.SDSimpleTitleView;
import com.alveno.qzmy.modle.User_Project_Model;
import com.alveno.qzmy.modle.act.Act_User_Project_Models;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.util.HashMap;

/**
 * 商家卡项详情页面
 */
public class StoreMemberCardDetailsActivity extends BaseActivity {

    private SDSimpleTitleView titleView;
    //声明控件
    private PullToRefreshListView lv;
    //充值
    private TextView tv;
    private TextView store_money;
    //声明数组
    private String[] name = {"背部护理", "面部护理", "腿部护理", "胸部护理"};
    //声明对象
    private Act_User_Project_Models actUserModel;
    //声明数值
    private int id;
    //声明字符串
    private String stores_name;
    private String token;
    private int stores_id;
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storemembershipcarddetails);
        App.addDestoryActivity(this, "BActivity");
        titleView = (SDSimpleTitleView) findViewById(R.id.storemembercarddetails_title);//标题
        lv = (PullToRefreshListView) findViewById(R.id.act_my_coupon_lsv_coupons_storemembercarddetails);
        tv = (TextView) findViewById(R.id.storememberdetails_tv);
        store_money = (TextView) findViewById(R.id.store_money);
        //获取上一个页面的数据
        if (getIntent().getStringExtra("stores_name") != null) {
            stores_name = getIntent().getStringExtra("stores_name");
            stores_id = getIntent().getIntExtra("stores_id", 0);
        }
        if (getSharedPreferences("user", MODE_PRIVATE) != null) {
            preferences = getSharedPreferences("user", MODE_PRIVATE);
            id = preferences.getInt("id", 0);
            token = preferences.getString("token", "");
        }
        // With no stored token nothing is requested, so the balance and list stay empty.
        if (token != null && !token.equals("")) {
            RequesData();
        }
        //初始化
        init();

    }

    /**
     * 初始化
     */
    private void init() {
        titleView.setTitle(stores_name);
        titleView.setLeftButtonImage(R.drawable.fanghui_hei, new SDSimpleTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View button) {
                finish();
            }
        }, null);
        //充值
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards the store name and id so the recharge page targets the same store.
                Intent intent = new Intent(StoreMemberCardDetailsActivity.this, MoneyRechargeActivity.class);
                intent.putExtra("stores_name", stores_name);
                intent.putExtra("stores_id", stores_id);
                startActivity(intent);
            }
        });
    }

    //网络请求数据
    private void RequesData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", id + "");
        params.put("user_token", token);
        params.put("stores_id", stores_id + "");
        UtilsOKHttp.getInstance().post("https://api.shop.example/Qizhuang/My/stores_user_d", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                // The balance is set inside the callback, while the list update goes through
                // handler as message 0 carrying the parsed data.
                User_Project_Model actModel = JSON.parseObject(result, User_Project_Model.class);
                actUserModel = actModel.getData();
                store_money.setText(actUserModel.getStores_balance());
                Message message = Message.obtain();
                message.what = 0;
                message.obj = actUserModel;
                handler.sendMessage(message);
            }


            @Override
            public void onFail(String failResult) {
            }
        });
    }

    /**
     * 用这Handler把网络数据设置到列表
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    actUserModel = (Act_User_Project_Models) msg.obj;
                    lv.setAdapter(new StoreMemberCardDetailsAdapter(actUserModel.getUser_project(), StoreMemberCardDetailsActivity.this, actUserModel.getStores_id()));
                    break;
            }

        }

    };
}
