/*
 * Shows an amount to pay and settles an order either from the in-app balance or through WeChat
 * Pay. onCreate picks one of three launch modes from the intent extras: an existing unpaid order
 * (order_no), a store service or card purchase (flag), or a new goods or group order (type and
 * pay_price). When the button is pressed and order_no is missing, createOrder posts the order
 * first, stores the returned number and then calls pay; otherwise pay runs directly. pay branches
 * on the balance radio button, either to the password dialog and balancePay or to wxPay. The
 * shared fields order_no, types and flag shape each request and decide which screen follows a
 * successful payment.
 */
package com.alveno.qzmy;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.alveno.qzmy.application.App;
import com.alveno.qzmy.customview.PayPasswordView;
import com.alveno.qzmy.customview.SDSimpleTitleView;
import com.alveno.qzmy.modle.BaseModel;
import com.alveno.qzmy.modle.PayModel;
import com.alveno.qzmy.modle.UnpaidPaymentModel;
import com.alveno.qzmy.modle.act.ActPayModel;
import com.alveno.qzmy.utils.SDToast;
import com.alveno.qzmy.utils.UtilsOKHttp;
import com.alveno.qzmy.utils.WXPayUtil;

import java.util.HashMap;

/**
 * 支付订单：新的商品/拼团订单、待付款订单（order_no）、门店服务/卡券购买（flag），余额或微信支付
 */
public class PaymentOrderActivity extends BaseActivity {
    private SDSimpleTitleView titleView;
    private TextView payment_price;
    private RadioButton payment_balance;
    private Button payment_btn;
    private SharedPreferences preferences;
    /**
     * User id read from the "user" preferences; 0 when nobody has logged in.
     */
    private int id;
    /**
     * Login token, the empty string when absent, in which case the pay button opens the login
     * screen instead of posting anything.
     */
    private String token;
    /**
     * WeChat API handle created once here and passed to WXPayUtil.pay in wxPay.
     */
    private IWXAPI api;
    /**
     * Kept in a field so the input-finished and cancel listeners can both dismiss the dialog.
     */
    private Dialog passwordDialog;
    //订单编号，新订单在第一次支付时创建
    private String order_no;
    //商品订单的去向：sale|separate|separates
    private String types;
    //门店服务/卡券购买
    private String flag;
    /**
     * Amount without the currency sign, shown on screen and in the password dialog; for card
     * purchases it is also sent as pay_price.
     */
    private String price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paymentorder);
        titleView = (SDSimpleTitleView) findViewById(R.id.payment_title);
        payment_price = (TextView) findViewById(R.id.payment_price);
        payment_balance = (RadioButton) findViewById(R.id.payment_balance);
        payment_btn = (Button) findViewById(R.id.payment_btn);
        preferences = getSharedPreferences("user", MODE_PRIVATE);
        id = preferences.getInt("id", 0);
        token = preferences.getString("token", "");
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        Intent intent = getIntent();
        // The modes are tested in this order, so an intent carrying both order_no and flag is
        // handled as an unpaid order and flag stays null.
        if (intent.getStringExtra("order_no") != null) {
            order_no = intent.getStringExtra("order_no");
            price = intent.getStringExtra("order_no_price");
            // An existing order counts as a plain sale, so with flag null paid() falls through to
            // MyOrderActivity.
            types = "sale";
        } else if (intent.getStringExtra("flag") != null) {
            flag = intent.getStringExtra("flag");
            price = intent.getStringExtra("prize");
        } else {
            // New goods order: order_no stays null, so the first press creates the order before
            // paying.
            types = intent.getStringExtra("type");
            CharSequence pay_price = intent.getCharSequenceExtra("pay_price");
            // pay_price arrives as a CharSequence with its sign, e.g. "¥99.00" becomes "99.00", so
            // the sign added for display appears once; a missing extra gives an empty price.
            price = pay_price == null ? "" : pay_price.toString().replace("¥", "");
        }
        payment_price.setText("¥" + price);
        titleView.setTitle("支付订单");
        titleView.setLeftButtonImage(R.drawable.fanghui_hei, new SDSimpleTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View button) {
                finish();
            }
        }, null);
        payment_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both payment routes send the token, so without one the user is sent to log in
                // and no request is made.
                if (token == null || token.equals("")) {
                    startActivity(new Intent(PaymentOrderActivity.this, LoginActivity.class));
                    return;
                }
                // order_no is null only until createOrder stores the server's number, so a later
                // press pays that order instead of creating another.
                if (order_no == null) {
                    createOrder();
                } else {
                    pay();
                }
            }
        });
    }

    //新订单：下单后再支付
    private void createOrder() {
        // Builds the request from the launching intent; missing string extras are sent as empty
        // strings and missing ints as 0, or 1 for project_num and buy_num.
        Intent intent = getIntent();
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", id + "");
        params.put("user_token", token);
        String url;
        // flag is set only in the card or service mode, which posts to card_order with store and
        // card ids; every other new order posts to add_order.
        if (flag != null) {
            url = "https://admin.shop.example/Qizhuang/Enjoy/card_order";
            params.put("flag", flag);
            params.put("card_id", intent.getIntExtra("card_id", 0) + "");
            params.put("stores_id", intent.getIntExtra("stores_id", 0) + "");
            params.put("user_card_id", intent.getIntExtra("user_card_id", 0) + "");
            params.put("type", intent.getStringExtra("type") == null ? "" : intent.getStringExtra("type"));
            params.put("project_num", intent.getIntExtra("project_num", 1) + "");
            // Only the card order sends the displayed price; the goods order carries goods_id,
            // address_id and buy_num instead.
            params.put("pay_price", price);
        } else {
            url = "https://admin.shop.example/Qizhuang/Enjoy/add_order";
            params.put("type", types == null ? "" : types);
            params.put("tsa", intent.getStringExtra("tsa") == null ? "" : intent.getStringExtra("tsa"));
            params.put("tuan_no", intent.getStringExtra("tuan_no") == null ? "" : intent.getStringExtra("tuan_no"));
            params.put("goods_id", intent.getIntExtra("goods_id", 0) + "");
            params.put("address_id", intent.getIntExtra("address_id", 0) + "");
            params.put("buy_num", intent.getIntExtra("buy_num", 1) + "");
            params.put("liuyan", intent.getStringExtra("liuyan") == null ? "" : intent.getStringExtra("liuyan"));
        }
        UtilsOKHttp.getInstance().post(url, params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                // Needs status 200 and a data object; the order number is taken from getTuan_order
                // and payment starts at once, otherwise the server's info is shown.
                UnpaidPaymentModel actModel = JSON.parseObject(result, UnpaidPaymentModel.class);
                if (actModel.getStatus() == 200 && actModel.getData() != null) {
                    order_no = actModel.getData().getTuan_order();
                    pay();
                } else {
                    SDToast.showToast(actModel.getInfo());
                }
            }

            @Override
            public void onFail(String failResult) {
            }
        });
    }

    private void pay() {
        // The radio button is read when pay runs, so after createOrder's callback the choice in
        // effect at that moment is used.
        if (payment_balance.isChecked()) {
            showPasswordDialog();
        } else {
            wxPay();
        }
    }

    //余额支付：输入六位支付密码
    private void showPasswordDialog() {
        // A new dialog is built on each call and the field then points at the latest one.
        passwordDialog = new Dialog(this);
        passwordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        passwordDialog.setContentView(R.layout.mall_password_dialog);
        ((TextView) passwordDialog.findViewById(R.id.mall_password_price)).setText("¥" + price);
        PayPasswordView passwordView = (PayPasswordView) passwordDialog.findViewById(R.id.mall_password_view);
        // After a full entry the dialog closes and the password is posted; cancelling only closes
        // it, leaving order_no set so a later press pays the same order.
        passwordView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish(String password) {
                passwordDialog.dismiss();
                balancePay(password);
            }
        });
        passwordDialog.findViewById(R.id.mall_password_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                passwordDialog.dismiss();
            }
        });
        passwordDialog.show();
    }

    private void balancePay(String password) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", id + "");
        params.put("user_token", token);
        // Sends the order number with the entered password; the server's info text is shown on
        // every reply and only status 200 moves on to paid.
        params.put("order_no", order_no);
        params.put("pay_pass", password);
        UtilsOKHttp.getInstance().post("https://admin.shop.example/Qizhuang/Enjoy/balance_pay", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                BaseModel actModel = JSON.parseObject(result, BaseModel.class);
                SDToast.showToast(actModel.getInfo());
                if (actModel.getStatus() == 200) {
                    paid();
                }
            }

            @Override
            public void onFail(String failResult) {
            }
        });
    }

    //支付成功后的去向，与 WXPayEntryActivity 相同
    private void paid() {
        // A "service" flag opens StoreMembershipCardActivity, any other flag opens CardActivity
        // with the flag as name, "separates" opens SpeltActivity with the order number, anything
        // else opens MyOrderActivity; finish then drops this screen so back does not return to a
        // paid order.
        Intent intent;
        if (flag != null) {
            if (flag.equals("service")) {
                intent = new Intent(this, StoreMembershipCardActivity.class);
            } else {
                intent = new Intent(this, CardActivity.class);
                intent.putExtra("name", flag);
            }
        } else if ("separates".equals(types)) {
            intent = new Intent(this, SpeltActivity.class);
            intent.putExtra("out_tuan_no", order_no);
        } else {
            intent = new Intent(this, MyOrderActivity.class);
        }
        startActivity(intent);
        finish();
    }

    private void wxPay() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", id + "");
        params.put("user_token", token);
        params.put("order_no", order_no);
        params.put("pay_type", "1");
        UtilsOKHttp.getInstance().post("https://admin.shop.example/Qizhuang/Enjoy/wx_pay", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                PayModel actModel = JSON.parseObject(result, PayModel.class);
                // Any status other than 200 shows the server message and stops before the
                // preferences are written.
                if (actModel.getStatus() != 200) {
                    SDToast.showToast(actModel.getInfo());
                    return;
                }
                ActPayModel actPayModel = actModel.getData();
                // The WeChat result arrives in another screen, so the routing is saved in "utype":
                // type "3" with name for card purchases, where "service" is stored as "services",
                // or type "4" with types for goods orders, plus out_trade_no in both cases.
                SharedPreferences.Editor et = getSharedPreferences("utype", MODE_PRIVATE).edit();
                if (flag != null) {
                    et.putString("type", "3");
                    et.putString("name", flag.equals("service") ? "services" : flag);
                } else {
                    et.putString("type", "4");
                    et.putString("types", types);
                }
                et.putString("out_trade_no", order_no);
                // commit writes synchronously, so the values are stored before the WeChat request
                // is launched.
                et.commit();
                // Registers this activity with App under "AActivity" before handing the request to
                // WXPayUtil.
                App.addDestoryActivity(PaymentOrderActivity.this, "AActivity");
                WXPayUtil.pay(api, actPayModel);
            }

            @Override
            public void onFail(String failResult) {
            }
        });
    }
}
