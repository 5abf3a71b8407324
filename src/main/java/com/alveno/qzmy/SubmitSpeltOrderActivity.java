/*
 * Shows the confirmation screen for a group-buy order, loads a shipping address, and sends the
 * chosen goods, address, total and buyer message to PaymentOrderActivity. Product and price fields
 * are filled in onCreate from one of two sources: plain string and int extras, or a serialized
 * ActSpellDealsDetailsModel. requestData fetches the user's default address in the background and
 * fills the contact views, or opens a dialog that leads to AddressingActivity. When the screen
 * comes back from another activity, onRestart reads an address handed over through the "address"
 * preferences, or fetches the default again. The pay button refuses to continue until addressModel
 * is set.
 */
package com.alveno.qzmy;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alveno.qzmy.customview.CustomAlertDialog;
import com.alveno.qzmy.customview.SDSimpleTitleView;
import com.alveno.qzmy.modle.ActAddressModels;
import com.alveno.qzmy.modle.act.ActAddressModel;
import com.alveno.qzmy.modle.act.ActSpellDealsDetailsModel;
import com.alveno.qzmy.utils.SDToast;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.math.BigDecimal;
import java.util.HashMap;

public class SubmitSpeltOrderActivity extends BaseActivity {
    private SDSimpleTitleView titleView;//标题
    private ImageView iv;//商品图片
    private TextView product_name;//商品名称
    private TextView product_price;//商品拼团价格
    private TextView product_num;//商品数量
    private ImageView spelt_add;//收货地址
    private TextView person_num;//拼团人数多少人拼团成功
    private TextView order_name;//联系人
    private TextView order_phone;//联系电话
    private TextView order_address;//地址
    private TextView orders_prices;//总计
    private TextView orders_price;//价格
    private TextView orders_ems;//运费
    private Button oreders_btn;//去支付
    /**
     * id and token are read from the "user" preferences and sent as user_id and user_token with
     * the default-address request.
     */
    private int id;
    private String token;
    private SharedPreferences preferences;
    /**
     * Stays null until the default-address request returns data or onRestart finds a picked
     * address, so the pay button checks it before building the payment intent.
     */
    private ActAddressModel addressModel;
    private EditText liuyan;
    /**
     * Set only on the string-extras path, and forwarded to payment only on that same path.
     */
    private String tuan_no;
    /**
     * Set only when the serialized extra is present, and supplies goods_id to the payment screen
     * when there is no tuan_price extra.
     */
    private ActSpellDealsDetailsModel actSpellDealsDetailsModel;
    private int nums;
    private int goods_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speltorders);
        // Without a non-empty token no address is requested, so addressModel stays null until an
        // address is picked and the pay button keeps refusing.
        if (getSharedPreferences("user", MODE_PRIVATE) != null) {
            preferences = getSharedPreferences("user", MODE_PRIVATE);
            id = preferences.getInt("id", 0);
            token = preferences.getString("token", "");

        }
        // The request starts before the address text views are looked up below, and its callback
        // writes to those views.
        if (token != null && !token.equals("")) {
            requestData();
        }
        titleView = (SDSimpleTitleView) findViewById(R.id.orders_title);
        product_name = (TextView) findViewById(R.id.product_name);
        iv = (ImageView) findViewById(R.id.orders_iv);
        spelt_add = (ImageView) findViewById(R.id.spelt_add);
        person_num = (TextView) findViewById(R.id.person_num);
        order_name = (TextView) findViewById(R.id.order_name);
        order_phone = (TextView) findViewById(R.id.order_phone);
        liuyan = (EditText) findViewById(R.id.liuyan);
        order_address = (TextView) findViewById(R.id.order_address);
        orders_prices = (TextView) findViewById(R.id.orders_prices);
        oreders_btn = (Button) findViewById(R.id.oreders_btn);
        orders_price = (TextView) findViewById(R.id.orders_price);
        orders_ems = (TextView) findViewById(R.id.orders_ems);
        product_price = (TextView) findViewById(R.id.product_price);
        product_num = (TextView) findViewById(R.id.product_num);
        // A non-null tuan_price extra selects the string-extras path, and later decides the
        // "pingtuan" branch in the pay button handler. post_price and tuan_price must both be
        // numeric strings for the parsing below.
        if (getIntent().getStringExtra("tuan_price") != null) {
            tuan_no = getIntent().getStringExtra("tuan_no");
            goods_id = getIntent().getIntExtra("goods_id", 0);
            String tuan_price = getIntent().getStringExtra("tuan_price");
            String post_price = getIntent().getStringExtra("post_price");
            String goods_name = getIntent().getStringExtra("goods_name");
            String goods_img = getIntent().getStringExtra("goods_img");
            int peop_num = getIntent().getIntExtra("peop_num", 0);
            product_name.setText(goods_name);
            product_price.setText(tuan_price);
            orders_ems.setText(post_price);
            person_num.setText(peop_num + "人成功付款即可成团,人数不足自动退款");
            double ems = Double.parseDouble(post_price);
            double price = Double.parseDouble(tuan_price);
            // Shipping and group price are added as doubles and then rounded half-up to two
            // places. For example, post_price "10" and tuan_price "99.9" give 109.90, which
            // doubleValue prints as 109.9, so the total shows "¥109.9".
            double heji = new BigDecimal(ems + price).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            product_num.setText("x1");
            orders_price.setText("¥" + tuan_price);
            orders_prices.setText("¥" + heji);
            ImageLoader.getInstance().displayImage("https://admin.shop.example/data/upload/" + goods_img, iv);
        }
        // Runs after the string-extras block, so if both kinds of extra are present, this model's
        // values overwrite the ones set above.
        if (getIntent().getSerializableExtra("actSpellDealsDetailsModel") != null) {
            actSpellDealsDetailsModel = (ActSpellDealsDetailsModel) getIntent().getSerializableExtra("actSpellDealsDetailsModel");
            product_name.setText(actSpellDealsDetailsModel.getGoods_name());
            product_price.setText(actSpellDealsDetailsModel.getTuan_price());
            orders_ems.setText(actSpellDealsDetailsModel.getPost_price());
            double ems = Double.parseDouble(actSpellDealsDetailsModel.getPost_price());
            double price = Double.parseDouble(actSpellDealsDetailsModel.getTuan_price());
            double heji = new BigDecimal(ems + price).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            product_num.setText("x1");
            person_num.setText(actSpellDealsDetailsModel.getPeople_num() + "人成功付款即可成团,人数不足自动退款");
            orders_price.setText("¥" + actSpellDealsDetailsModel.getTuan_price());
            orders_prices.setText("¥" + heji);
            // Only the first entry of the image list is shown, and an empty list gives a toast
            // instead of an image.
            if (actSpellDealsDetailsModel.getGoods_img().size() != 0) {
                ImageLoader.getInstance().displayImage("https://admin.shop.example/data/upload/" + actSpellDealsDetailsModel.getGoods_img().get(0).getImg(), iv);
            } else {
                SDToast.showToast("暂无该商品图!");
            }
        }
        // Listeners are attached only after every view field has been bound above.
        init();
    }

    private void init() {
        titleView.setTitle("提交订单");
        titleView.setLeftButtonImage(R.drawable.fanghui_hei, new SDSimpleTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View button) {
                finish();
            }
        }, null);
        // The picked address does not return as a result. It arrives through the "address"
        // preferences, which onRestart reads when this screen comes back.
        spelt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SubmitSpeltOrderActivity.this, SelectAddressActivity.class);
                startActivity(intent);

            }
        });
        oreders_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an address the payment screen is never opened.
                if (addressModel == null) {
                    SDToast.showToast("请添加收货地址");
                    return;
                }
                Intent intent = new Intent(SubmitSpeltOrderActivity.this, PaymentOrderActivity.class);
                intent.putExtra("type", "separates");
                // The same tuan_price extra check as in onCreate decides the type: "pingtuan" with
                // tuan_no, or "bupingtuan" without it.
                if (getIntent().getStringExtra("tuan_price") != null) {
                    intent.putExtra("tsa", "pingtuan");
                    intent.putExtra("tuan_no", tuan_no);
                } else {
                    intent.putExtra("tsa", "bupingtuan");

                }
                if (getIntent().getStringExtra("tuan_price") != null) {
                    intent.putExtra("goods_id",goods_id);
                } else {
                    // Only valid on the serialized-model path, where actSpellDealsDetailsModel was
                    // set in onCreate.
                    intent.putExtra("goods_id", actSpellDealsDetailsModel.getId());

                }
                intent.putExtra("address_id", addressModel.getAddress_id());
                // The quantity is fixed at 1, matching the "x1" label. pay_price is the displayed
                // total text, including its "¥" prefix.
                intent.putExtra("buy_num", 1);
                intent.putExtra("pay_price", orders_prices.getText());
                intent.putExtra("liuyan", liuyan.getText().toString());
                startActivity(intent);
            }
        });
    }

    private void requestData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", "" + id);
        params.put("user_token", token);
        UtilsOKHttp.getInstance().post("https://admin.shop.example/Qizhuang/My/default_address", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                // The response's data becomes addressModel directly, so a null data field leaves
                // the button guard active and shows the address dialog.
                ActAddressModels actModel = JSON.parseObject(result, ActAddressModels.class);
                addressModel = actModel.getData();
                if (addressModel != null && !addressModel.equals("")) {
                    order_name.setText(addressModel.getName());
                    order_phone.setText(addressModel.getTell());
                    order_address.setText(addressModel.getCity() + addressModel.getAddress_detail());
                } else {
                    dialog();
                }

            }

            @Override
            public void onFail(String failResult) {
                SDToast.showToast("网络连接失败");
            }
        });
    }

    /**
     * The buttons have swapped roles: the negative button opens AddressingActivity, while the
     * positive button closes the dialog and finishes this screen.
     */
    private void dialog() {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this); //先得到构造器
        builder.setTitle("提示");
        builder.setMessage("您还没有设置收货地址!立即去设置?");
        builder.setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // After an address is created there, onRestart finds no picked name and, because
                // addressModel is still null, requests the default address again.
                Intent intent = new Intent(SubmitSpeltOrderActivity.this, AddressingActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.create().show();
    }

    /**
     * These lifecycle overrides only write a log line and then call the superclass.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.i("aads", "resu");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i("aads", "start");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("aads", "pause");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i("aads", "restart");
        // an address picked in SelectAddressActivity is handed over once through the "address" preferences
        if (getSharedPreferences("address", MODE_PRIVATE) != null && !getSharedPreferences("address", MODE_PRIVATE).equals("")) {
            SharedPreferences preferences = getSharedPreferences("address", MODE_PRIVATE);
            String name = preferences.getString("name", "");
            String mobile = preferences.getString("mobile", "");
            String add = preferences.getString("add", "");
            // A non-empty name means an address was picked. The stored address_id is applied, with
            // the current id as the fallback, so the pay button guard passes.
            if (name != null && !name.equals("")) {
                if (addressModel == null) {
                    addressModel = new ActAddressModel();
                }
                addressModel.setAddress_id(preferences.getInt("address_id", addressModel.getAddress_id()));
            } else {
                // No pick was handed over, so the default address is fetched only if none has been
                // loaded yet. The method returns without touching the text views or the
                // preferences.
                if (addressModel == null) {
                    requestData();
                }
                return;
            }
            order_name.setText(name);
            order_phone.setText(mobile);
            order_address.setText(add);
            // After clearing, a later onRestart with no new pick reads an empty name and takes the
            // branch above.
            SharedPreferences.Editor editor = preferences.edit();
            editor.clear();
            editor.commit();
        } else {
            requestData();
        }
    }
}
