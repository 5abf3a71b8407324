/*
 * Builds the order confirmation screen for either a regular product or a group-deal product, shows
 * the delivery address and the price totals, and hands the order to payment. onCreate reads the
 * login, requests the default address, then fills the product lines from whichever model the
 * Intent carries. The regular product comes with a quantity; the group deal always uses one unit.
 * The address comes from the default-address request or, after coming back from another screen,
 * from the "address" preferences that onRestart reads and clears. The submit button needs an
 * address model and sends the goods id, address id, quantity, total text and buyer message to the
 * payment screen, typed "sale" or "separate".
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
import com.alveno.qzmy.modle.act.ActCommodityDetailsModel;
import com.alveno.qzmy.modle.act.ActSpellDealsDetailsModel;
import com.alveno.qzmy.utils.SDToast;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.math.BigDecimal;
import java.util.HashMap;

public class SubmitOrdersActivity extends BaseActivity {
    private SDSimpleTitleView titleView;
    private ActCommodityDetailsModel actCommodityDetailsModels;
    private ActSpellDealsDetailsModel actSpellDealsDetailsModel;
    private ImageView orders_update;
    private SharedPreferences preferences;
    private int id;
    private String token;
    /**
     * Delivery address, null until the default-address reply or onRestart supplies one; submitting
     * is refused while it is null, and its address_id is what goes to payment.
     */
    private ActAddressModel addressModel;
    private TextView order_name;
    private TextView order_phone;
    private TextView order_address;
    /**
     * Units of the regular product from the "nums" extra, 0 if absent; group deals always send 1.
     */
    private int quantity;
    private TextView product_name;
    private TextView product_num;
    private TextView product_price;
    private ImageView iv;
    private TextView orders_price;
    private TextView orders_ems;
    private TextView orders_prices;
    private EditText liuyan;
    private Button oreders_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);
        //获取登录状态
        if (this.getSharedPreferences("user", MODE_PRIVATE) != null) {
            preferences = this.getSharedPreferences("user", MODE_PRIVATE);
            id = preferences.getInt("id", 0);
            token = preferences.getString("token", "");
        }
        // The request is started before the views below are looked up, and its callback writes to
        // those views, so it relies on the reply arriving after they are assigned.
        if (token != null && !token.equals("")) {
            requestData();
        }
        titleView = (SDSimpleTitleView) this.findViewById(R.id.orders_title);
        orders_update = (ImageView) this.findViewById(R.id.orders_update);
        product_name = (TextView) this.findViewById(R.id.product_name);
        order_name = (TextView) this.findViewById(R.id.order_name);
        iv = (ImageView) this.findViewById(R.id.orders_iv);
        liuyan = (EditText) this.findViewById(R.id.liuyan);
        order_phone = (TextView) this.findViewById(R.id.order_phone);
        order_address = (TextView) this.findViewById(R.id.order_address);
        orders_prices = (TextView) this.findViewById(R.id.orders_prices);
        oreders_btn = (Button) this.findViewById(R.id.oreders_btn);
        orders_price = (TextView) this.findViewById(R.id.orders_price);
        orders_ems = (TextView) this.findViewById(R.id.orders_ems);
        product_price = (TextView) this.findViewById(R.id.product_price);
        product_num = (TextView) this.findViewById(R.id.product_num);
        if (getIntent().getSerializableExtra("actCommodityDetailsModels") != null) {
            actCommodityDetailsModels = (ActCommodityDetailsModel) getIntent().getSerializableExtra("actCommodityDetailsModels");
            quantity = getIntent().getIntExtra("nums", 0);
            product_name.setText(actCommodityDetailsModels.getGoods_name());
            product_price.setText(actCommodityDetailsModels.getPrice());
            orders_ems.setText("¥"+actCommodityDetailsModels.getPost_price());
            // Postage and price are parsed from the model's strings; text that is not a number
            // throws NumberFormatException here.
            double ems = Double.parseDouble(actCommodityDetailsModels.getPost_price());
            product_num.setText("x" + quantity);
            double price = Double.parseDouble(actCommodityDetailsModels.getPrice());
            // new BigDecimal(double) takes the exact binary value and then rounds to two places
            // half-up, so 0.1 × 3 = 0.30000000000000004 becomes 0.3. Example: price "12.50",
            // quantity 3 and postage "8" give subtotal 37.5 and total 45.5, shown as "¥37.5" and
            // "¥45.5" because a double prints without trailing zeros.
            double subtotal = new BigDecimal(price * quantity).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            double heji=new BigDecimal(subtotal+ems).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            orders_price.setText("¥"+subtotal);
            orders_prices.setText("¥"+heji);
            Log.i("asv", "" + actCommodityDetailsModels.getGoods_img());
            if (actCommodityDetailsModels.getGoods_img().size() != 0) {
                ImageLoader.getInstance().displayImage("https://admin.shop.example/data/upload/" + actCommodityDetailsModels.getGoods_img().get(0).getImg(), iv);
            } else {
                SDToast.showToast("暂无该商品图!");
            }
        }
        // This block runs after the product block, so when both extras are present the group-deal
        // values are what ends up on screen.
        if (getIntent().getSerializableExtra("actSpellDealsDetailsModel") != null) {
            actSpellDealsDetailsModel = (ActSpellDealsDetailsModel) getIntent().getSerializableExtra("actSpellDealsDetailsModel");
            product_name.setText(actSpellDealsDetailsModel.getGoods_name());
            product_price.setText(actSpellDealsDetailsModel.getPrice());
            // Here the postage is shown without the "¥" prefix, and the item price is shown as the
            // raw string.
            orders_ems.setText(actSpellDealsDetailsModel.getPost_price());
            double ems = Double.parseDouble(actSpellDealsDetailsModel.getPost_price());
            double price = Double.parseDouble(actSpellDealsDetailsModel.getPrice());
            // The total is postage plus one unit's price; for example "6" and "19.9" give 25.9.
            double heji = new BigDecimal(ems + price).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            product_num.setText("x1");
            orders_price.setText("¥" + actSpellDealsDetailsModel.getPrice());
            orders_prices.setText("¥" + heji);
            if (actSpellDealsDetailsModel.getGoods_img().size() != 0) {
                ImageLoader.getInstance().displayImage("https://admin.shop.example/data/upload/" + actSpellDealsDetailsModel.getGoods_img().get(0).getImg(), iv);
            } else {
                SDToast.showToast("暂无该商品图!");
            }
        }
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
        oreders_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without an address no payment screen opens; the address comes from the request
                // or from onRestart.
                if (addressModel == null) {
                    SDToast.showToast("请添加收货地址");
                    return;
                }
                // The product extra decides the order type; when it is absent the group-deal model
                // is used, so that one must have been supplied.
                if (getIntent().getSerializableExtra("actCommodityDetailsModels") != null && !getIntent().getSerializableExtra("actCommodityDetailsModels").equals("")) {
                    Intent intent = new Intent(SubmitOrdersActivity.this, PaymentOrderActivity.class);
                    intent.putExtra("type", "sale");
                    intent.putExtra("goods_id", actCommodityDetailsModels.getId());
                    intent.putExtra("address_id", addressModel.getAddress_id());
                    intent.putExtra("buy_num", quantity);
                    // pay_price is the displayed total text with its "¥" prefix, passed as a
                    // CharSequence rather than a number.
                    intent.putExtra("pay_price", orders_prices.getText());
                    intent.putExtra("liuyan",liuyan.getText().toString());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SubmitOrdersActivity.this, PaymentOrderActivity.class);
                    intent.putExtra("type", "separate");
                    intent.putExtra("goods_id", actSpellDealsDetailsModel.getId());
                    intent.putExtra("address_id", addressModel.getAddress_id());
                    intent.putExtra("buy_num", 1);
                    intent.putExtra("pay_price", orders_prices.getText());
                    intent.putExtra("liuyan",liuyan.getText().toString());
                    startActivity(intent);
                }
            }
        });
        orders_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When this screen comes back, onRestart reads any address left in the "address"
                // preferences.
                Intent intent = new Intent(SubmitOrdersActivity.this, SelectAddressActivity.class);
                startActivity(intent);
            }
        });

    }

    private void requestData() {
        String url = "https://admin.shop.example/Qizhuang/My/default_address";
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", id + "");
        map.put("user_token", token);
        UtilsOKHttp.getInstance().post(url, map, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                ActAddressModels actModel = JSON.parseObject(result, ActAddressModels.class);
                addressModel = actModel.getData();
                // A null data field leads to the set-address dialog; a present model fills the
                // three address lines, the third being city plus detail.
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
     * Offers to set a default address: the confirm label sits on the negative button and opens the
     * address editor, while the cancel label on the positive button closes this screen.
     */
    private void dialog() {
        //自定义View的Dialog(真正使用的Dialog)
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("您还没有设置默认收货地址!立即去设置?");
        //确定按钮监听
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(SubmitOrdersActivity.this, AddressingActivity.class);
                startActivity(intent);
                dialogInterface.dismiss();
            }
        });
        //取消按钮监听
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                SubmitOrdersActivity.this.finish();
            }
        });
        //创建Dialog并显示
        builder.create().show();
    }

    /**
     * The resume, start and pause overrides only log the lifecycle step under the "aads" tag.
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

    /**
     * Runs when the user comes back from another screen, for example the address picker or the
     * editor opened here.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (this.getSharedPreferences("address", MODE_PRIVATE) != null && !this.getSharedPreferences("address", MODE_PRIVATE).equals("")) {
            SharedPreferences preferences = this.getSharedPreferences("address", MODE_PRIVATE);
            String name = preferences.getString("name", "");
            String mobile = preferences.getString("mobile", "");
            String add = preferences.getString("add", "");
            // No stored name means no address was handed back; the default address is fetched
            // again only if none is held yet.
            if (name == null || name.equals("")) {
                if (addressModel == null) {
                    requestData();
                }
                return;
            }
            if (addressModel == null) {
                // A fresh model carries only the id; name, phone and address are written straight
                // to the views.
                addressModel = new ActAddressModel();
            }
            // Keeps the current id when the preferences hold no "address_id".
            addressModel.setAddress_id(preferences.getInt("address_id", addressModel.getAddress_id()));
            order_name.setText(name);
            order_phone.setText(mobile);
            order_address.setText(add);
            // Clearing the preferences makes a handed-back address apply once; a later restart
            // without a new choice keeps what is shown.
            SharedPreferences.Editor editor = preferences.edit();
            editor.clear();
            editor.commit();
        } else {
            requestData();
        }
    }
}
