/*
 * Shows one order fetched from the server, using the order number from the launching intent and
 * the id and token saved in the "user" preferences. The response fills the address, product and
 * price fields, and its state (1 to 6) picks the status text, colours and captions of the two
 * bottom buttons. Once the data is in, setButtonListeners wires both buttons, and each click reads
 * the state again to delete the order, open payment, return or logistics screens, or confirm
 * receipt. Listeners are only attached after a response, so the shared actOrderDetailsModels field
 * is filled before any click can use it.
 */
package com.alveno.qzmy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alveno.qzmy.customview.SDSimpleTitleView;
import com.alveno.qzmy.modle.BaseModel;
import com.alveno.qzmy.modle.OrderDetailsModel;
import com.alveno.qzmy.modle.act.ActAddressModel;
import com.alveno.qzmy.modle.act.ActOrderDetailsModel;
import com.alveno.qzmy.utils.SDToast;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * 订单详情
 */
public class OrderDetailsActivity extends BaseActivity {
    private SDSimpleTitleView titleView;
    private TextView order_name, order_address, order_tell, order_price, order_ems, product_name, product_price, product_num, details_tv, order_prices, order;
    private ImageView order_iv;
    private int id;
    private String token, order_no;
    /**
     * Holds the last parsed order and is set only in the success callback; the click handlers read
     * it, so it must stay non-null once they are attached.
     */
    private ActOrderDetailsModel actOrderDetailsModels;
    private SharedPreferences preferences;
    private ActAddressModel addressModel;
    private RadioButton orderdetails_quxiao, orderdetails_quzhifu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetails);
        titleView = (SDSimpleTitleView) findViewById(R.id.orderdetails_title);
        orderdetails_quxiao = (RadioButton) findViewById(R.id.orderdetails_quxiao);
        orderdetails_quzhifu = (RadioButton) findViewById(R.id.orderdetails_quzhifu);
        order = (TextView) findViewById(R.id.order);
        order_name = (TextView) findViewById(R.id.order_name);
        order_address = (TextView) findViewById(R.id.order_address);
        order_tell = (TextView) findViewById(R.id.order_tell);
        order_iv = (ImageView) findViewById(R.id.order_iv);
        order_prices = (TextView) findViewById(R.id.order_prices);
        details_tv = (TextView) findViewById(R.id.details_tv);
        order_price = (TextView) findViewById(R.id.order_price);
        order_ems = (TextView) findViewById(R.id.order_ems);
        product_name = (TextView) findViewById(R.id.product_name);
        product_price = (TextView) findViewById(R.id.product_price);
        product_num = (TextView) findViewById(R.id.product_num);
        // When nothing was saved, id falls back to 0 and token to an empty string, and the empty
        // token stops the request below.
        if (getSharedPreferences("user", MODE_PRIVATE) != null) {
            preferences = getSharedPreferences("user", MODE_PRIVATE);
            id = preferences.getInt("id", 0);
            token = preferences.getString("token", "");
        }
        // The bare order number shows until the response replaces it with a prefixed one. If the
        // extra is missing, order_no stays null and the requests below send it as the text "null".
        if ((getIntent().getStringExtra("order_no") != null) && !getIntent().getStringExtra("order_no").equals("")) {
            order_no = getIntent().getStringExtra("order_no");
            order.setText(order_no);
        }
        // With no token the screen keeps the layout's placeholder texts and the buttons never get
        // listeners.
        if ((token != null) && !token.equals("")) {
            RequesData();
        }
        // Title setup does not depend on the response, so it runs whether or not the request was
        // sent.
        init();
    }

    private void init() {
        LayoutInflater.from(this).inflate(R.layout.orderdetails_bottomview, null);
        titleView.setTitle("订单详情");
        titleView.setLeftButtonImage(R.drawable.fanghui_hei, new SDSimpleTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View button) {
                finish();
            }
        }, null);
    }

    /**
     * Posts user id, token and order number and turns the reply into the screen's contents. A
     * failure is ignored, leaving the placeholders in place.
     */
    private void RequesData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", "" + id);
        params.put("user_token", token);
        params.put("order_no", "" + order_no);

        UtilsOKHttp.getInstance().post("https://admin.shop.example/Qizhuang/Enjoy/baoorder_info", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                OrderDetailsModel actModel = JSON.parseObject(result, OrderDetailsModel.class);
                actOrderDetailsModels = actModel.getData();
                order_name.setText(actOrderDetailsModels.getName());
                order_tell.setText(actOrderDetailsModels.getTell());
                order_address.setText(actOrderDetailsModels.getCity() + actOrderDetailsModels.getAddress_detail());
                ImageLoader.getInstance().displayImage("https://admin.shop.example/data/upload/" + actOrderDetailsModels.getGoods_img(), order_iv);
                product_name.setText(actOrderDetailsModels.getGoods_name());
                product_num.setText("x" + actOrderDetailsModels.getBuy_num());
                // The buy count is kept as an int so it can divide the goods amount below.
                int nums = actOrderDetailsModels.getBuy_num();
                order_ems.setText("¥" + actOrderDetailsModels.getPost_price());
                // pay_price is the order's total (postage included), as the list rows show it
                BigDecimal total = new BigDecimal(actOrderDetailsModels.getPay_price());
                // The goods subtotal is the total minus postage. For example, pay_price 105 and
                // post_price 5 give 100.
                BigDecimal goods = total.subtract(new BigDecimal(actOrderDetailsModels.getPost_price()));
                // The unit price is the subtotal split over the count, rounded half-up to 2
                // places. With 100 over 2 units it shows ¥50.00. Math.max turns a count of 0 into
                // a divisor of 1, which avoids division by zero.
                product_price.setText("¥" + goods.divide(new BigDecimal(Math.max(nums, 1)), 2, BigDecimal.ROUND_HALF_UP));
                order_price.setText("¥" + goods.setScale(2, BigDecimal.ROUND_HALF_UP));
                order_prices.setText("¥" + total.setScale(2, BigDecimal.ROUND_HALF_UP));
                order.setText("订单号：" + actOrderDetailsModels.getOrder_no());
                // State 1 keeps the layout's button texts and only recolours them. States 2 and 3
                // get identical captions. States 4 to 6 hide the left button, and state 6 hides
                // both. Any other state changes nothing and attaches no listeners.
                if (actOrderDetailsModels.getState() == 1) {
                    details_tv.setTextColor(Color.parseColor("#F54444"));
                    orderdetails_quzhifu.setTextColor(Color.parseColor("#F54444"));
                    setButtonListeners();
                } else if (actOrderDetailsModels.getState() == 2) {
                    details_tv.setText("待收货");
                    details_tv.setTextColor(Color.parseColor("#e21088"));
                    orderdetails_quxiao.setText("退货/退款");
                    orderdetails_quzhifu.setText("确认收货");
                    orderdetails_quzhifu.setTextColor(Color.parseColor("#e21088"));
                    setButtonListeners();
                } else if (actOrderDetailsModels.getState() == 3) {
                    details_tv.setText("待收货");
                    details_tv.setTextColor(Color.parseColor("#e21088"));
                    orderdetails_quxiao.setText("退货/退款");
                    orderdetails_quzhifu.setText("确认收货");
                    orderdetails_quzhifu.setTextColor(Color.parseColor("#e21088"));
                    setButtonListeners();
                } else if (actOrderDetailsModels.getState() == 4) {
                    details_tv.setText("已完成");
                    orderdetails_quxiao.setVisibility(View.INVISIBLE);
                    orderdetails_quzhifu.setText("查看物流");
                    details_tv.setTextColor(Color.parseColor("#999999"));
                    orderdetails_quzhifu.setTextColor(Color.parseColor("#666666"));
                    setButtonListeners();
                } else if (actOrderDetailsModels.getState() == 5) {
                    details_tv.setText("退货中");
                    orderdetails_quxiao.setVisibility(View.INVISIBLE);
                    details_tv.setTextColor(Color.parseColor("#e21088"));
                    orderdetails_quzhifu.setText("退货详情");
                    orderdetails_quzhifu.setTextColor(Color.parseColor("#e21088"));
                    setButtonListeners();
                } else if (actOrderDetailsModels.getState() == 6) {
                    details_tv.setText("退货完成");
                    orderdetails_quxiao.setVisibility(View.INVISIBLE);
                    orderdetails_quzhifu.setVisibility(View.INVISIBLE);
                    details_tv.setTextColor(Color.parseColor("#FF00FF00"));
                    setButtonListeners();
                }
            }

            @Override
            public void onFail(String failResult) {
            }
        });
    }

    /**
     * 删除订单
     */
    private void DeleteData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", "" + id);
        params.put("user_token", token);
        params.put("order_no", "" + order_no);
        UtilsOKHttp.getInstance().post("https://admin.shop.example/Qizhuang/Enjoy/bao_order_del", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                SDToast.showToast(result);
                BaseModel actModel = JSON.parseObject(result, BaseModel.class);
                SDToast.showToast(actModel.getInfo());
                // Only status 200 leaves for the order list and closes this screen. Any other
                // status keeps the user here with the message shown.
                if (actModel.getStatus() == 200) {
                    Intent intent = new Intent(OrderDetailsActivity.this, MyOrderActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFail(String failResult) {
            }
        });
    }

    /**
     * Each handler branches on the state at click time, not at attach time. Branches with no body
     * do nothing, and in those states the button is also hidden.
     */
    private void setButtonListeners() {
        orderdetails_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actOrderDetailsModels.getState() == 1) {
                    DeleteData();
                } else if (actOrderDetailsModels.getState() == 2) {
                    Intent i = new Intent(OrderDetailsActivity.this, SubmitOrderActivity.class);
                    i.putExtra("order_no", actOrderDetailsModels.getOrder_no());
                    // The amount passed on is pay_price, the full total including postage, not the
                    // goods subtotal shown above.
                    i.putExtra("order_money", actOrderDetailsModels.getPay_price());
                    startActivity(i);
                } else if (actOrderDetailsModels.getState() == 3) {
                    Intent i = new Intent(OrderDetailsActivity.this, SubmitOrderActivity.class);
                    i.putExtra("order_no", actOrderDetailsModels.getOrder_no());
                    i.putExtra("order_money", actOrderDetailsModels.getPay_price());
                    startActivity(i);
                } else if (actOrderDetailsModels.getState() == 4) {
                } else if (actOrderDetailsModels.getState() == 5) {
                } else if (actOrderDetailsModels.getState() == 6) {
                }
            }
        });

        orderdetails_quzhifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actOrderDetailsModels.getState() == 1) {
                    Intent i = new Intent(OrderDetailsActivity.this, PaymentOrderActivity.class);
                    i.putExtra("order_no", actOrderDetailsModels.getOrder_no());
                    // The payment screen takes the amount under the key order_no_price, unlike the
                    // order_money key used for the other screens.
                    i.putExtra("order_no_price", actOrderDetailsModels.getPay_price());
                    startActivity(i);
                } else if (actOrderDetailsModels.getState() == 2) {
                    // In state 2 the confirm button only shows a notice and sends nothing.
                    SDToast.showToast("卖家还未发货,暂不能提前收货喔!");
                } else if (actOrderDetailsModels.getState() == 3) {
                    FinshData(actOrderDetailsModels.getOrder_no());
                } else if (actOrderDetailsModels.getState() == 4) {
                    Intent i = new Intent(OrderDetailsActivity.this, LogisticsActivity.class);
                    // Passes the courier and tracking number from the response so the logistics
                    // screen can look the parcel up.
                    i.putExtra("kuaidi", actOrderDetailsModels.getKuaidi());
                    i.putExtra("kuaidi_no", actOrderDetailsModels.getKuaidi_no());
                    startActivity(i);
                } else if (actOrderDetailsModels.getState() == 5) {
                    Intent i = new Intent(OrderDetailsActivity.this, SubmitOrderActivity.class);
                    i.putExtra("order_no", actOrderDetailsModels.getOrder_no());
                    i.putExtra("order_money", actOrderDetailsModels.getPay_price());
                    startActivity(i);
                } else if (actOrderDetailsModels.getState() == 6) {
                }
            }
        });
    }

    /**
     * Confirms receipt for the order number taken from the response. Unlike DeleteData, it opens
     * the order list whatever status comes back and does not finish this screen, so this screen
     * stays on the back stack.
     */
    private void FinshData(String orderNo) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", "" + id);
        params.put("user_token", token);
        params.put("order_no", orderNo);
        UtilsOKHttp.getInstance().post("https://admin.shop.example/Qizhuang/Enjoy/finish_order", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                BaseModel actModel = JSON.parseObject(result, BaseModel.class);
                SDToast.showToast(actModel.getInfo());
                Intent intent = new Intent(OrderDetailsActivity.this, MyOrderActivity.class);
                startActivity(intent);
            }

            @Override
            public void onFail(String failResult) {
            }
        });
    }
}
