/*
 * Screen for buying a recharge card at one of two amounts. onCreate creates the WeChat API object,
 * reads the user id and token, binds the views, wires the buttons and then requests the card info.
 * requestData stores the reply data in actRechargeModel and fills the two price labels, the
 * remaining purchase count, an HTML description and the two radio labels. It also greys out the
 * button when no purchases remain. The buy button reads actRechargeModel, so it does nothing until
 * a successful reply arrives. It then opens ChongZhiActivity with the amount of the checked
 * option.
 */
package com.alveno.qzmy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.alveno.qzmy.customview.SDSimpleTitleView;
import com.alveno.qzmy.modle.PayModel;
import com.alveno.qzmy.modle.RechargeModel;
import com.alveno.qzmy.modle.act.ActPayModel;
import com.alveno.qzmy.modle.act.ActRechargeModel;
import com.alveno.qzmy.utils.SDToast;
import com.alveno.qzmy.utils.URLImageParser;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.util.HashMap;
import java.util.Map;

public class RechargeActivity extends BaseActivity {
        private SDSimpleTitleView titleView;
        private TextView money;
        private TextView moneys;
        private TextView num;
        private TextView content;
        private int id;
        private String token;
        private int goods_id;
        /**
         * Stays null until requestData gets a status-200 reply; the click handler and the label
         * code both read it.
         */
        private ActRechargeModel actRechargeModel;
        private SharedPreferences preferences;
        private Button btn;
        private RadioButton rb1;
        private RadioButton rb2;
    /**
     * Created in onCreate; the shown methods do not call it after that.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");


        if ((getSharedPreferences("user", Context.MODE_PRIVATE))!=null){
            preferences=getSharedPreferences("user", Context.MODE_PRIVATE);
            id=preferences.getInt("id",0);
            token=preferences.getString("token","");
        }
        titleView= (SDSimpleTitleView) findViewById(R.id.recharge_title);
        money= (TextView) findViewById(R.id.money);
        moneys= (TextView) findViewById(R.id.moneys);
        num= (TextView) findViewById(R.id.num);
        content= (TextView) findViewById(R.id.content);
        btn= (Button) findViewById(R.id.button7);
        rb1= (RadioButton) findViewById(R.id.rb1);
        rb2= (RadioButton) findViewById(R.id.rb2);
        init();
        // getString falls back to an empty string, not null. This check therefore skips the
        // request only for a null token, and an empty token still sends it.
        if (token!=null){
            requestData();
        }
    }

    private void init() {
        titleView.setTitle("充值");
        titleView.setLeftButtonImage(R.drawable.fanghui_hei, new SDSimpleTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View button) {
                RechargeActivity.this.finish();
            }
        }, null);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards clicks made before the info reply arrives, or after a reply whose status
                // was not 200.
                if (actRechargeModel == null) {
                    return;
                }
                // Purchase is allowed only while the server reports a positive remaining count;
                // zero or a negative count shows a refusal toast.
                if (actRechargeModel.getRecharge_count()>0) {

                    // The checked radio button picks the amount. rb1 passes cz_amount1 and rb2
                    // passes cz_amount2 as the "money" extra. If neither is checked, a toast asks
                    // the user to choose.
                    if (rb1.isChecked()) {
                        Intent intent=new Intent(RechargeActivity.this,ChongZhiActivity.class);
                        intent.putExtra("money",actRechargeModel.getCz_amount1());
                        // Both options send the same type "1"; only the money extra differs
                        // between them.
                        intent.putExtra("type","1");
                        startActivity(intent);

                    } else if (rb2.isChecked()) {
                        Intent intent=new Intent(RechargeActivity.this,ChongZhiActivity.class);
                        intent.putExtra("money",actRechargeModel.getCz_amount2());
                        intent.putExtra("type","1");
                        startActivity(intent);
                    } else {
                        SDToast.showToast("请选择您要充值的金额");
                    }

                }else {
                    SDToast.showToast("暂不能购买此卡!");
                }
            }
        });
    }

    private void requestData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", id+"");
        params.put("user_token", token);
        UtilsOKHttp.getInstance().post("https://admin.shop.example/Qizhuang/Recharge/cz_serve_info", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                RechargeModel actModel = JSON.parseObject(result, RechargeModel.class);
                // Any status other than 200 shows the server's info text and returns early. The
                // labels and actRechargeModel keep their earlier values, which stay null on the
                // first load.
                if (actModel.getStatus() != 200) {
                    SDToast.showToast(actModel.getInfo());
                    return;
                }
                actRechargeModel=actModel.getData();
                money.setText("\u00a5"+actModel.getData().getCz_amount1());
                moneys.setText("\u00a5"+actModel.getData().getCz_amount2());
                // The count is wrapped in a Chinese "purchasable N times" phrase, so 3 shows as
                // 可购买次数3次.
                num.setText("可购买次数"+actModel.getData().getRecharge_count()+"次");
                // The service description arrives as HTML. URLImageParser serves as the image
                // getter for its img tags, and no custom tag handler is given.
                content.setText(Html.fromHtml(actModel.getData().getCz_server(),
                        new URLImageParser(content),
                        null));
              // The radio labels reuse the same amounts followed by the phrase for a yuan recharge
              // card.
              rb1.setText(actRechargeModel.getCz_amount1()+"元充值卡");
                rb2.setText(actRechargeModel.getCz_amount2()+"元充值卡");
                // A count of zero or less only restyles the button grey; the click handler's own
                // count check is what actually blocks the purchase.
                if (actModel.getData().getRecharge_count()<=0){
                    btn.setTextColor(Color.parseColor("#999999"));
                    btn.setBackgroundResource(R.drawable.bg_btn2s);
                }else {
                    btn.setTextColor(Color.parseColor("#ffffff"));
                    btn.setBackgroundResource(R.drawable.bg_btn2);
                }
            }

            @Override
            public void onFail(String failResult) {

            }
        });
    }
    private ActPayModel actPayModel;
    private void requestRechargeOrder() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", id+"");
        params.put("user_token", token);
        params.put("is_stores", "1");
        params.put("amount", "100");
        params.put("pay_type", "1");
        params.put("stores_id", "");
        UtilsOKHttp.getInstance().post("https://admin.shop.example/Qizhuang/Recharge/to_recharge", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                Log.i("casc",result);
                PayModel actModel = JSON.parseObject(result, PayModel.class);
               actPayModel=actModel.getData();

            }

            @Override
            public void onFail(String failResult) {

            }
        });
    }
}
