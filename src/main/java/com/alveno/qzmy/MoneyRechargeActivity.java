/*
 * Recharges the user's balance at one store. onCreate reads the store id and name from the intent,
 * and when a token is saved, requestInfo replaces the name with the server's and shows the current
 * balance. The button parses the typed amount and, only if it is positive, requestData posts a
 * recharge order. It saves the store and order details into the "utype" preferences and then
 * passes the payment data to WXPayUtil. stores_name is shared by both requests, so whichever name
 * is current at payment time is the one saved.
 */
package com.alveno.qzmy;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.alveno.qzmy.application.App;
import com.alveno.qzmy.customview.SDSimpleTitleView;
import com.alveno.qzmy.modle.MoneyRechargeModel;
import com.alveno.qzmy.modle.PayModel;
import com.alveno.qzmy.modle.act.ActPayModel;
import com.alveno.qzmy.utils.SDToast;
import com.alveno.qzmy.utils.UtilsOKHttp;
import com.alveno.qzmy.utils.WXPayUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 门店会员卡充值(微信支付)，支付结果由 WXPayEntryActivity 按 utype type "2" 回到门店会员卡详情
 */
public class MoneyRechargeActivity extends BaseActivity {
    private SDSimpleTitleView titleView;
    private TextView moneyrecharge_store;
    private TextView moneyrecharge_money;
    private EditText moneyrecharge_et;
    private Button moneyrecharge_btn;
    private SharedPreferences preferences;
    private int id;
    private String token;
    private int stores_id;
    private String stores_name;
    private ActPayModel actPayModel;
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moneyrecharge);
        // Registered with App under "CActivity", a different key from the "AActivity" that
        // ChongZhiActivity uses.
        App.addDestoryActivity(this, "CActivity");
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // 0 when the extra is absent. That value is posted as is to both endpoints.
        stores_id = getIntent().getIntExtra("stores_id", 0);
        stores_name = getIntent().getStringExtra("stores_name");
        if (getSharedPreferences("user", MODE_PRIVATE) != null) {
            preferences = getSharedPreferences("user", MODE_PRIVATE);
            id = preferences.getInt("id", 0);
            token = preferences.getString("token", "");
        }
        titleView = (SDSimpleTitleView) findViewById(R.id.moneyrecharge_title);
        moneyrecharge_store = (TextView) findViewById(R.id.moneyrecharge_store);
        moneyrecharge_money = (TextView) findViewById(R.id.moneyrecharge_money);
        moneyrecharge_et = (EditText) findViewById(R.id.moneyrecharge_et);
        moneyrecharge_btn = (Button) findViewById(R.id.moneyrecharge_btn);
        // init runs before requestInfo, so the intent's store name is on screen while the request
        // is in flight.
        init();
        if (token != null && !token.equals("")) {
            requestInfo();
        }
    }

    private void init() {
        titleView.setTitle("门店充值");
        titleView.setLeftButtonImage(R.drawable.fanghui_hei, new SDSimpleTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View button) {
                finish();
            }
        }, null);
        // Null when the extra was absent. The label then keeps its layout text until requestInfo
        // fills it.
        if (stores_name != null) {
            moneyrecharge_store.setText(stores_name);
        }
        moneyrecharge_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String amount = moneyrecharge_et.getText().toString().trim();
                // Any text Double.parseDouble rejects, including an empty field, counts as 0. For
                // example, "abc" and "" both become 0, and "0.00" parses to 0, so all three are
                // refused, while "12.5" passes.
                double money = 0;
                try {
                    money = Double.parseDouble(amount);
                } catch (NumberFormatException e) {
                    money = 0;
                }
                if (money <= 0) {
                    SDToast.showToast("请输入充值金额");
                    return;
                }
                // The trimmed text is posted, not the parsed double, so "12.50" reaches the server
                // exactly as typed.
                requestData(amount);
            }
        });
    }

    //门店名称和当前余额
    private void requestInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", id + "");
        params.put("user_token", token);
        params.put("stores_id", stores_id + "");
        UtilsOKHttp.getInstance().post("https://server.example/Qizhuang/Stores/stores_money", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                MoneyRechargeModel actModel = JSON.parseObject(result, MoneyRechargeModel.class);
                // Without a 200 status and data, the screen stays as it was and no message is
                // shown.
                if (actModel.getStatus() == 200 && actModel.getData() != null) {
                    stores_name = actModel.getData().getStores_name();
                    moneyrecharge_store.setText(stores_name);
                    moneyrecharge_money.setText("当前余额：¥" + actModel.getData().getMoney());
                }
            }

            @Override
            public void onFail(String failResult) {
            }
        });
    }

    //下单
    private void requestData(String amount) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", id + "");
        params.put("user_token", token);
        // is_stores "2" together with this store's id marks a store recharge. ChongZhiActivity
        // sends "1" with an empty store id to the same endpoint.
        params.put("is_stores", "2");
        params.put("amount", amount);
        params.put("pay_type", "1");
        params.put("stores_id", stores_id + "");
        UtilsOKHttp.getInstance().post("https://server.example/Qizhuang/Recharge/to_recharge", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                PayModel actModel = JSON.parseObject(result, PayModel.class);
                if (actModel.getStatus() == 200) {
                    actPayModel = actModel.getData();
                    // type "2", the store id and name, and the order number are committed
                    // synchronously, so they are in storage before WXPayUtil.pay hands control to
                    // the payment flow.
                    SharedPreferences.Editor et = getSharedPreferences("utype", MODE_PRIVATE).edit();
                    et.putString("type", "2");
                    et.putInt("stores_id", stores_id);
                    // This is either the intent's name or the server's, depending on whether
                    // requestInfo finished before the button was pressed.
                    et.putString("stores_name", stores_name);
                    et.putString("out_trade_no", actPayModel.getOut_trade_no());
                    et.commit();
                    WXPayUtil.pay(api, actPayModel);
                } else {
                    // A non-200 reply writes nothing to "utype" and starts no payment.
                    SDToast.showToast(actModel.getInfo());
                }
            }

            @Override
            public void onFail(String failResult) {
            }
        });
    }
}
