/*
 * Recharges the platform balance. The amount arrives as the "money" extra and is shown on screen.
 * Pressing the button posts a recharge order and hands the returned payment data to WXPayUtil.
 * Before payment starts, the order's out_trade_no and the launch "type" are written to the "utype"
 * preferences, the same store MoneyRechargeActivity fills for store recharges.
 */
package com.alveno.qzmy;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alveno.qzmy.application.App;
import com.alveno.qzmy.customview.SDSimpleTitleView;
import com.alveno.qzmy.modle.PayModel;
import com.alveno.qzmy.modle.act.ActPayModel;
import com.alveno.qzmy.utils.SDToast;
import com.alveno.qzmy.utils.UtilsOKHttp;
import com.alveno.qzmy.utils.WXPayUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 平台余额充值(微信支付)
 */
public class ChongZhiActivity extends BaseActivity {
    private SDSimpleTitleView titleView;
    private TextView moneyTv;
    private Button btn;
    private String money;
    private String type;
    private int id;
    private String token;
    private SharedPreferences preferences;
    private ActPayModel actPayModel;
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chongzhi);
        // Registers this screen with App under the key "AActivity", which is distinct from the
        // "CActivity" key MoneyRechargeActivity uses.
        App.addDestoryActivity(this, "AActivity");
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        titleView = (SDSimpleTitleView) findViewById(R.id.chongzhi_title);
        moneyTv = (TextView) findViewById(R.id.chongzhi_money);
        btn = (Button) findViewById(R.id.chongzhi_btn);
        // Extras are copied only when present. Otherwise money and type stay null, and that null
        // is what gets shown, posted and saved.
        if (getIntent().getStringExtra("money") != null) {
            money = getIntent().getStringExtra("money");
        }
        if (getIntent().getStringExtra("type") != null) {
            type = getIntent().getStringExtra("type");
        }
        if (getSharedPreferences("user", MODE_PRIVATE) != null) {
            preferences = getSharedPreferences("user", MODE_PRIVATE);
            id = preferences.getInt("id", 0);
            token = preferences.getString("token", "");
        }
        init();
    }

    private void init() {
        titleView.setTitle("充值");
        titleView.setLeftButtonImage(R.drawable.fanghui_hei, new SDSimpleTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View button) {
                finish();
            }
        }, null);
        moneyTv.setText("\u00a5" + money);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestData();
            }
        });
    }

    //下单
    private void requestData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", id + "");
        params.put("user_token", token);
        // is_stores "1" with an empty stores_id marks a platform-balance recharge.
        // MoneyRechargeActivity sends "2" and a real store id to the same endpoint.
        params.put("is_stores", "1");
        params.put("amount", money);
        params.put("pay_type", "1");
        params.put("stores_id", "");
        UtilsOKHttp.getInstance().post("https://server.example/Qizhuang/Recharge/to_recharge", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                PayModel actModel = JSON.parseObject(result, PayModel.class);
                if (actModel.getStatus() == 200) {
                    actPayModel = actModel.getData();
                    // Saved with commit(), which writes synchronously, before WXPayUtil.pay runs.
                    // The order number and type are therefore already stored when the payment flow
                    // takes over.
                    SharedPreferences.Editor et = getSharedPreferences("utype", MODE_PRIVATE).edit();
                    et.putString("type", type);
                    et.putString("out_trade_no", actPayModel.getOut_trade_no());
                    et.commit();
                    WXPayUtil.pay(api, actPayModel);
                } else {
                    // Any non-200 status only shows the server message. Nothing is written to
                    // "utype" and no payment starts.
                    SDToast.showToast(actModel.getInfo());
                }
            }

            @Override
            public void onFail(String failResult) {
            }
        });
    }
}
