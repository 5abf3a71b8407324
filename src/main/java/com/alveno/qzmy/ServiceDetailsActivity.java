/*
 * Shows one store service project fetched by card_id and sends the user on to OrderActivity to buy
 * it once or as a package. onCreate takes card_id and an optional store name from the intent, then
 * reads the login from preferences. It wires the buttons in init and requests the project only
 * when a token exists. RequesData stores the result in actProjectModel, which buy needs, so both
 * buttons do nothing until the data has loaded, and they stay idle if the load fails. A store name
 * passed in the intent is preferred over the one the server returns.
 */
package com.alveno.qzmy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alveno.qzmy.customview.SDSimpleTitleView;
import com.alveno.qzmy.modle.ProjectModel;
import com.alveno.qzmy.modle.act.ActProjectModel;
import com.alveno.qzmy.utils.SDToast;
import com.alveno.qzmy.utils.URLImageParser;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.util.HashMap;

/**
 * 服务项目详情：单次购买或套餐购买
 */
public class ServiceDetailsActivity extends BaseActivity {
    private SDSimpleTitleView titleView;
    private ImageView servicedetails_iv;
    private TextView servicedetails_name;
    private TextView servicedetails_type;
    private TextView servicedetails_store;
    private TextView servicedetails_price;
    private TextView servicedetails_vipprice;
    private TextView servicedetails_content;
    private Button servicedetails_dan;
    private Button servicedetails_model;
    private SharedPreferences preferences;
    private int id;
    private String token;
    /**
     * Project id sent to project_d; 0 if the intent has none.
     */
    private int card_id;
    /**
     * Store name from the intent; null when the extra is missing or empty, which lets the server's
     * name fill it later.
     */
    private String stores_name;
    /**
     * Set only on a successful load; buy checks it before leaving the screen.
     */
    private ActProjectModel actProjectModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servicedetails);
        card_id = getIntent().getIntExtra("card_id", 0);
        // An empty name is treated like a missing one, leaving stores_name null.
        if (getIntent().getStringExtra("stores_name") != null && !getIntent().getStringExtra("stores_name").equals("")) {
            stores_name = getIntent().getStringExtra("stores_name");
        }
        if (getSharedPreferences("user", MODE_PRIVATE) != null) {
            preferences = getSharedPreferences("user", MODE_PRIVATE);
            id = preferences.getInt("id", 0);
            token = preferences.getString("token", "");
        }
        titleView = (SDSimpleTitleView) findViewById(R.id.servicedetails_title);
        servicedetails_iv = (ImageView) findViewById(R.id.servicedetails_iv);
        servicedetails_name = (TextView) findViewById(R.id.servicedetails_name);
        servicedetails_type = (TextView) findViewById(R.id.servicedetails_type);
        servicedetails_store = (TextView) findViewById(R.id.servicedetails_store);
        servicedetails_price = (TextView) findViewById(R.id.servicedetails_price);
        servicedetails_vipprice = (TextView) findViewById(R.id.servicedetails_vipprice);
        servicedetails_content = (TextView) findViewById(R.id.servicedetails_content);
        servicedetails_dan = (Button) findViewById(R.id.servicedetails_dan);
        servicedetails_model = (Button) findViewById(R.id.servicedetails_model);
        init();
        // With no token nothing is requested, so the labels stay as laid out and the buy buttons
        // stay inert.
        if (token != null && !token.equals("")) {
            RequesData();
        }
    }

    private void init() {
        titleView.setTitle("项目详情");
        titleView.setLeftButtonImage(R.drawable.fanghui_hei, new SDSimpleTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View button) {
                finish();
            }
        }, null);
        servicedetails_dan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buy("dan");
            }
        });
        servicedetails_model.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buy("model");
            }
        });
    }

    /**
     * 去确认订单：type "model" 为套餐(按 vip_price 和 project_num)，"dan" 为单次
     */
    private void buy(String type) {
        if (actProjectModel == null) {
            return;
        }
        Intent intent = new Intent(ServiceDetailsActivity.this, OrderActivity.class);
        // The order is marked as a "service" purchase, and card_id and stores_id come from the
        // loaded project rather than from this screen's intent.
        intent.putExtra("flag", "service");
        intent.putExtra("card_id", actProjectModel.getId());
        intent.putExtra("stores_id", actProjectModel.getStores_id());
        intent.putExtra("type", type);
        startActivity(intent);
    }

    private void RequesData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", id + "");
        params.put("user_token", token);
        params.put("card_id", card_id + "");
        UtilsOKHttp.getInstance().post("https://admin.shop.example/Qizhuang/Stores/project_d", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                ProjectModel actModel = JSON.parseObject(result, ProjectModel.class);
                if (actModel.getStatus() == 200 && actModel.getData() != null) {
                    actProjectModel = actModel.getData();
                    // The server's store name is used only when none came with the intent.
                    if (stores_name == null) {
                        stores_name = actProjectModel.getStores_name();
                    }
                    // project_img is a path relative to the upload folder, so the base URL is
                    // prepended.
                    ImageLoader.getInstance().displayImage("https://admin.shop.example/data/upload/" + actProjectModel.getProject_img(), servicedetails_iv);
                    servicedetails_name.setText(actProjectModel.getProject_name());
                    servicedetails_type.setText("分类：" + actProjectModel.getItem_name());
                    servicedetails_store.setText("门店：" + stores_name);
                    servicedetails_price.setText("单次价：¥" + actProjectModel.getPrice());
                    // The package line combines vip_price and project_num, e.g. 300 and 5 show as
                    // 套餐价：¥300（5次）.
                    servicedetails_vipprice.setText("套餐价：¥" + actProjectModel.getVip_price() + "（" + actProjectModel.getProject_num() + "次）");
                    if (actProjectModel.getContent() != null) {
                        // Content is HTML; URLImageParser loads its images into this TextView, and
                        // a null content leaves the field as laid out.
                        servicedetails_content.setText(Html.fromHtml(actProjectModel.getContent(), new URLImageParser(servicedetails_content), null));
                    }
                } else {
                    // A non-200 status or missing data shows the server's message and leaves
                    // actProjectModel null.
                    SDToast.showToast(actModel.getInfo());
                }
            }

            @Override
            public void onFail(String failResult) {

            }
        });
    }
}
