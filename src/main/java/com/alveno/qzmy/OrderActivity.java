/*
 * Shows an order confirmation screen for a service or card purchase, then hands the amount to pay
 * to a payment screen. onCreate reads the flag, card_id, stores_id and type extras and binds the
 * views. initTitle then loads the saved user id and token, sends one post request when a token
 * exists, and wires up the submit button and the voucher list. The response fills the name, type
 * and price views. For the service flag it also loads a voucher list, whose first entry is
 * preselected and subtracted from the price. The submit button forwards the shown pay amount, the
 * ids and the chosen voucher id to PaymentOrderActivity and closes this screen.
 */
package com.alveno.qzmy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alveno.qzmy.addpter.OrderAdapter;
import com.alveno.qzmy.customview.SDSimpleTitleView;
import com.alveno.qzmy.modle.ActCardOrderModels;
import com.alveno.qzmy.modle.ActServiceProjectModel;
import com.alveno.qzmy.modle.act.CardOrderModel;
import com.alveno.qzmy.modle.act.ServiceProjectModel;
import com.alveno.qzmy.modle.act.VouchersModel;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the request inputs from the launching intent and the last parsed response, which the click
 * listeners read later.
 */
public class OrderActivity extends BaseActivity {
    private SharedPreferences preferences;
    /**
     * User id from the "user" preferences, 0 when absent, sent as user_id.
     */
    private int id;
    private int card_id;
    private int stores_id;
    /**
     * Session token from the same preferences. An empty token skips the request, so nothing is
     * loaded.
     */
    private String token;
    /**
     * Chooses between the service and card flows for the request's stype, the response parser and
     * the project_num extra.
     */
    private String flag;
    private SDSimpleTitleView titleView;
    private ListView order_lv;
    private TextView order_myprizes;
    private TextView order_name;
    private TextView order_type;
    private TextView order_price;
    private TextView order_myprize;
    private TextView diyongmoney;
    private OrderAdapter orderAdapter;
    private double price;
    private double Procutscore;
    /**
     * Vouchers of the service response, backing the list adapter. Index i here matches row i of
     * order_lv.
     */
    private List<VouchersModel> vouchersModels;
    private Button order_btn;
    private ServiceProjectModel serviceProjectModel;
    private CardOrderModel cardOrderModel;
    /**
     * Value of the "type" extra. "model" picks vip_price over price, act "duo" over "dan", and a
     * project_num taken from the response.
     */
    private String types;
    /**
     * Id of the voucher applied now. It is taken from the first voucher on load and replaced on
     * each row tap, and stays 0 when none was set.
     */
    private int user_card_id;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread creating the
     * activity, where views may be touched. For what 0 it shows the service details and prices,
     * applying the first voucher if any.
     */
    Handler serviceHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    serviceProjectModel = (ServiceProjectModel) msg.obj;
                    order_name.setText(serviceProjectModel.getProject_name());
                    order_type.setText(serviceProjectModel.getItem_name());
                    // Type "model" prices from vip_price. Any other type prices from price.
                    if (types.equals("model")){
                        if (vouchersModels.size() != 0){
                            double touchAmount = Double.parseDouble(vouchersModels.get(0).getTouch_amount());
                            double fullPrice = Double.parseDouble(serviceProjectModel.getVip_price());
                            // The subtraction is done in double and only then rounded to two
                            // places, half up. For example, vip_price "128.00" with touch_amount
                            // "30" gives 98.0, which payPrice+"" shows as "98.0", not "98.00". A
                            // voucher larger than the price gives a negative amount.
                            double payPrice = new BigDecimal(fullPrice-touchAmount).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                            Log.i("fasf",touchAmount+"--"+fullPrice+"--"+payPrice);
                            diyongmoney.setText(vouchersModels.get(0).getTouch_amount());
                            order_myprizes.setText(payPrice+"");
                            order_price.setText(serviceProjectModel.getVip_price());
                            order_myprize.setText(serviceProjectModel.getVip_price());
                            // Preselects the first voucher, so the submit button sends its id even
                            // if no row is tapped.
                            user_card_id = vouchersModels.get(0).getUser_card_id();
                        }else{
                            // Without vouchers, all three price views show the same full price and
                            // user_card_id keeps its earlier value.
                            order_myprizes.setText(serviceProjectModel.getVip_price());
                            order_price.setText(serviceProjectModel.getVip_price());
                            order_myprize.setText(serviceProjectModel.getVip_price());
                        }
                    }else{
                        if (vouchersModels.size() != 0){
                            order_price.setText(serviceProjectModel.getPrice());
                            order_myprize.setText(serviceProjectModel.getPrice());
                            double touchAmount = Double.parseDouble(vouchersModels.get(0).getTouch_amount());
                            double fullPrice = Double.parseDouble(serviceProjectModel.getPrice());
                            double payPrice = new BigDecimal(fullPrice-touchAmount).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                            Log.i("fasf",touchAmount+"--"+fullPrice+"--"+payPrice);
                            diyongmoney.setText(vouchersModels.get(0).getTouch_amount());
                            order_myprizes.setText(payPrice+"");
                            user_card_id = vouchersModels.get(0).getUser_card_id();
                        }else{
                            order_price.setText(serviceProjectModel.getPrice());
                            order_myprize.setText(serviceProjectModel.getPrice());
                            order_myprizes.setText(serviceProjectModel.getPrice());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Fills the same views from a CardOrderModel passed as msg.obj with what 0, showing its price
     * as both the full amount and the pay amount. Other what values are ignored.
     */
    Handler cardHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    cardOrderModel = (CardOrderModel) msg.obj;
                    order_name.setText(cardOrderModel.getCard_name());
                    order_type.setText(cardOrderModel.getItem_name());
                    order_price.setText(cardOrderModel.getPrice());
                    order_myprize.setText(cardOrderModel.getPrice());
                    order_myprizes.setText(cardOrderModel.getPrice());
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        /**
         * 调用到这个界面传来value
         */
        if (getIntent().getStringExtra("flag") != null){
            flag = getIntent().getStringExtra("flag");
            card_id = getIntent().getIntExtra("card_id",0);
            stores_id = getIntent().getIntExtra("stores_id",0);
            types = getIntent().getStringExtra("type");
        }
        titleView = (SDSimpleTitleView) findViewById(R.id.order_title);
        order_name = (TextView) findViewById(R.id.order_name);
        order_btn = (Button) findViewById(R.id.order_btn);
        order_type = (TextView) findViewById(R.id.order_type);
        order_price = (TextView) findViewById(R.id.order_price);
        order_myprize = (TextView) findViewById(R.id.order_myprize);
        diyongmoney = (TextView) findViewById(R.id.diyongmoney);
        order_myprizes = (TextView) findViewById(R.id.order_myprizes);
        order_lv = (ListView) findViewById(R.id.order_lv);

        // Called after every view is bound, since initTitle sets listeners on them and the
        // response writes into them.
        initTitle();

    }

    private void initTitle() {

        titleView.setTitle("提交订单");
        titleView.setLeftButtonImage(R.drawable.fanghui_hei, new SDSimpleTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View button) {
                finish();
            }
        },null);

        /**
         * 访问数据
         */
        if (getSharedPreferences("user", MODE_PRIVATE) != null) {
            preferences = getSharedPreferences("user", MODE_PRIVATE);
            id = preferences.getInt("id", 0);
            token = preferences.getString("token", "");
        }
        if (token != null && !token.equals("")){
            RequesData();
        }
        /**
         * 点击跳转
         */
        order_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderActivity.this,PaymentOrderActivity.class);
                // The pay amount is read from the shown text, so it carries whatever the last
                // voucher calculation or response wrote there.
                intent.putExtra("prize",order_myprizes.getText().toString());
                intent.putExtra("card_id",card_id);
                intent.putExtra("stores_id",stores_id);
                intent.putExtra("flag",flag);
                // A null list means no service response with vouchers arrived, so 0 is sent as the
                // voucher id.
                if (vouchersModels != null){
                    intent.putExtra("user_card_id",user_card_id);
                }else{
                    intent.putExtra("user_card_id",0);
                }
                intent.putExtra("type",types);
                intent.putExtra("name","services");
                // serviceProjectModel is only filled after a successful service response. Tapping before
                // then, with type "model", places no order.
                if (flag.equals("service")){
                    if (types.equals("model")){
                        if (serviceProjectModel == null) {
                            return;
                        }
                        intent.putExtra("project_num",serviceProjectModel.getProject_num());
                    }else{
                        // Non-model service orders always carry a quantity of 1. Orders whose flag
                        // is not "service" send no project_num.
                        intent.putExtra("project_num",1);
                    }
                }
                startActivity(intent);
                // Finishing here takes this screen off the back stack, so going back from payment
                // skips it.
                finish();
            }
        });

        // Selecting a voucher subtracts its amount from the price
        order_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter is told about position i before the prices are recomputed from the
                // same index into vouchersModels.
                orderAdapter.changeSelected(i);
                if (types.equals("model")){
                    // Same two-place half-up calculation as the first-voucher default, now for the
                    // tapped voucher. For example, vip_price "50" minus touch_amount "12.5" gives
                    // 37.5.
                    double touchAmount = Double.parseDouble(vouchersModels.get(i).getTouch_amount());
                    double fullPrice = Double.parseDouble(serviceProjectModel.getVip_price());
                    double payPrice = new BigDecimal(fullPrice-touchAmount).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    Log.i("fasf",touchAmount+"--"+fullPrice+"--"+payPrice);
                    diyongmoney.setText(vouchersModels.get(i).getTouch_amount());
                    order_myprizes.setText(payPrice+"");
                    user_card_id = vouchersModels.get(i).getUser_card_id();
                }else{
                    // Non-model types subtract from price instead of vip_price.
                    double touchAmount = Double.parseDouble(vouchersModels.get(i).getTouch_amount());
                    double fullPrice = Double.parseDouble(serviceProjectModel.getPrice());
                    double payPrice = new BigDecimal(fullPrice-touchAmount).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    Log.i("fasf",touchAmount+"--"+fullPrice+"--"+payPrice);
                    diyongmoney.setText(vouchersModels.get(i).getTouch_amount());
                    order_myprizes.setText(payPrice+"");
                    user_card_id = vouchersModels.get(i).getUser_card_id();
                }
            }
        });
    }

    /**
     * Posts one form request built from the intent extras and the credentials, then parses the
     * JSON reply according to flag.
     */
    private void RequesData() {
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("user_id",id+"");
        params.put("user_token",token);
        if (flag.equals("service")){
            params.put("stype","1");
        }else if (flag.equals("card")){
            params.put("stype","2");
        }else {
            params.put("stype","3");
        }
        // card_id and stores_id go as strings, and both are "0" when the intent had no flag.
        params.put("card_id",card_id+"");
        params.put("stores_id",stores_id+"");
        if (types.equals("model")){
            params.put("act","duo");
        }else{
            params.put("act","dan");
        }
        Log.i("aaaas",card_id+"--"+stores_id+"--"+flag);
        UtilsOKHttp.getInstance().post("https://admin.shop.example/Qizhuang/Stores/card_buy_step1",params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                Log.i("aaaas",result);
                // Only service responses carry a voucher list and go through serviceHandler. Card
                // responses fill the views directly and leave vouchersModels null, so user_card_id
                // is sent as 0.
                if (flag.equals("service")){
                    // fastjson maps the body onto ActServiceProjectModel. A reply with no data
                    // object stops here, leaving the views unfilled and vouchersModels null.
                    ActServiceProjectModel actModel = JSON.parseObject(result, ActServiceProjectModel.class);
                    serviceProjectModel = actModel.getData();
                    if (serviceProjectModel == null) {
                        return;
                    }
                    Message message = Message.obtain();
                    message.what =0;
                    message.obj = serviceProjectModel;
                    serviceHandler.sendMessage(message);
                    // serviceHandler reads vouchersModels, which is assigned only after this message is
                    // posted. The queued message is handled later on the main looper, so the list
                    // must be set before that handling runs, or size() fails on null.
                    vouchersModels = serviceProjectModel.getDiyong_list();
                    // The adapter gets the same list instance that the item-click listener
                    // indexes.
                    orderAdapter = new OrderAdapter(vouchersModels,OrderActivity.this);
                    order_lv.setAdapter(orderAdapter);
                }else{
                    ActCardOrderModels actModel = JSON.parseObject(result,ActCardOrderModels.class);
                    cardOrderModel = actModel.getData();
                    if (cardOrderModel == null) {
                        return;
                    }
                    // Card replies are written to the views directly here rather than through
                    // cardHandler.
                    order_name.setText(cardOrderModel.getCard_name());
                    order_type.setText(cardOrderModel.getItem_name());
                    order_price.setText(cardOrderModel.getPrice());
                    order_myprize.setText(cardOrderModel.getPrice());
                    order_myprizes.setText(cardOrderModel.getPrice());
                }

            }

            @Override
            public void onFail(String failResult) {

            }
        });
    }
}
