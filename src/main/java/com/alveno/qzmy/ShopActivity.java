/*
 * Shows a store's details, banner images and HTML description, and links to its service projects,
 * experience cards, coupons and booking. onCreate reads stores_id from the intent and the login
 * from preferences, then wires the buttons in init. It fetches the store only when a token exists.
 * A successful reply is kept in shopModel and rendered by showShop. The project and booking
 * buttons need shopModel for the store name and do nothing until it has loaded, while the card and
 * coupon buttons need only stores_id.
 */
package com.alveno.qzmy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alveno.qzmy.customview.SDSimpleTitleView;
import com.alveno.qzmy.modle.ShopDetailsModel;
import com.alveno.qzmy.modle.act.Models;
import com.alveno.qzmy.modle.act.ShopModel;
import com.alveno.qzmy.utils.SDToast;
import com.alveno.qzmy.utils.URLImageParser;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 门店详情：轮播图、名称、地址、电话、营业时间、介绍、销量；进入服务项目、体验卡、抵用券和预约
 */
public class ShopActivity extends BaseActivity {
    private SDSimpleTitleView titleView;
    private ViewPager shop_banner;
    private TextView shop_name;
    private TextView shop_sale;
    private TextView shop_address;
    private TextView shop_tell;
    private TextView shop_time;
    private TextView shop_content;
    private TextView shop_project;
    private TextView shop_card;
    private TextView shop_coupon;
    private Button shop_about;
    private SharedPreferences preferences;
    private int id;
    private String token;
    /**
     * Store id from the intent, 0 if absent; sent with the request and passed to every linked
     * screen.
     */
    private int stores_id;
    /**
     * Store data from the last successful load; null before then or when the load fails.
     */
    private ShopModel shopModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        stores_id = getIntent().getIntExtra("stores_id", 0);
        if (getSharedPreferences("user", MODE_PRIVATE) != null) {
            preferences = getSharedPreferences("user", MODE_PRIVATE);
            id = preferences.getInt("id", 0);
            token = preferences.getString("token", "");
        }
        titleView = (SDSimpleTitleView) findViewById(R.id.shop_title);
        shop_banner = (ViewPager) findViewById(R.id.shop_banner);
        shop_name = (TextView) findViewById(R.id.shop_name);
        shop_sale = (TextView) findViewById(R.id.shop_sale);
        shop_address = (TextView) findViewById(R.id.shop_address);
        shop_tell = (TextView) findViewById(R.id.shop_tell);
        shop_time = (TextView) findViewById(R.id.shop_time);
        shop_content = (TextView) findViewById(R.id.shop_content);
        shop_project = (TextView) findViewById(R.id.shop_project);
        shop_card = (TextView) findViewById(R.id.shop_card);
        shop_coupon = (TextView) findViewById(R.id.shop_coupon);
        shop_about = (Button) findViewById(R.id.shop_about);
        init();
        if (token != null && !token.equals("")) {
            RequesData();
        }
    }

    private void init() {
        titleView.setTitle("门店详情");
        titleView.setLeftButtonImage(R.drawable.fanghui_hei, new SDSimpleTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View button) {
                finish();
            }
        }, null);
        shop_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns silently until the store has loaded, because the store name comes from
                // shopModel.
                if (shopModel == null) {
                    return;
                }
                Intent intent = new Intent(ShopActivity.this, ServiceProjectsActivity.class);
                intent.putExtra("stores_id", stores_id);
                intent.putExtra("stores_name", shopModel.getStores_name());
                startActivity(intent);
            }
        });
        shop_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cards and coupons open the same CardsActivity, told apart by name "card" or
                // "juan".
                Intent intent = new Intent(ShopActivity.this, CardsActivity.class);
                intent.putExtra("stores_id", stores_id);
                intent.putExtra("name", "card");
                startActivity(intent);
            }
        });
        shop_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShopActivity.this, CardsActivity.class);
                intent.putExtra("stores_id", stores_id);
                intent.putExtra("name", "juan");
                startActivity(intent);
            }
        });
        shop_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shopModel == null) {
                    return;
                }
                // Booking goes ahead only when is_yuyue is exactly 1; any other value shows a
                // notice instead.
                if (shopModel.getIs_yuyue() != 1) {
                    SDToast.showToast("该门店暂不支持预约");
                    return;
                }
                Intent intent = new Intent(ShopActivity.this, AboutActivity.class);
                intent.putExtra("stores_id", stores_id);
                intent.putExtra("stores_name", shopModel.getStores_name());
                startActivity(intent);
            }
        });
    }

    private void RequesData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", id + "");
        params.put("user_token", token);
        params.put("stores_id", stores_id + "");
        UtilsOKHttp.getInstance().post("https://admin.salon.example/Qizhuang/Stores/stores_d", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                ShopDetailsModel actModel = JSON.parseObject(result, ShopDetailsModel.class);
                // Needs both a 200 status and a data object; otherwise the server's info is shown
                // and shopModel keeps its previous value.
                if (actModel.getStatus() == 200 && actModel.getData() != null) {
                    shopModel = actModel.getData();
                    showShop();
                } else {
                    SDToast.showToast(actModel.getInfo());
                }
            }

            @Override
            public void onFail(String failResult) {

            }
        });
    }

    private void showShop() {
        // The title changes from the generic heading to the store name once data arrives.
        titleView.setTitle(shopModel.getStores_name());
        shop_name.setText(shopModel.getStores_name());
        shop_sale.setText("已售" + shopModel.getSale_num());
        shop_address.setText("地址：" + shopModel.getAddress());
        shop_tell.setText("电话：" + shopModel.getStores_tell());
        // The two times are joined with a hyphen, e.g. 09:00 and 21:00 show as 营业时间：09:00-21:00.
        shop_time.setText("营业时间：" + shopModel.getBusiness_starttime() + "-" + shopModel.getBusiness_endtime());
        if (shopModel.getStores_d() != null) {
            shop_content.setText(Html.fromHtml(shopModel.getStores_d(), new URLImageParser(shop_content), null));
        }
        // Final because the anonymous adapter reads it. Banner paths come from stores_lunimg, and
        // when that list is null or empty the single stores_img is used, so the pager has at least
        // one page.
        final List<String> imgs = new ArrayList<String>();
        if (shopModel.getStores_lunimg() != null) {
            for (Models m : shopModel.getStores_lunimg()) {
                imgs.add(m.getImg());
            }
        }
        if (imgs.size() == 0) {
            imgs.add(shopModel.getStores_img());
        }
        // Each call installs a new adapter; pages are built on demand and removed in destroyItem,
        // so isViewFromObject matches a view with the object instantiateItem returned.
        shop_banner.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgs.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(ShopActivity.this);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Image paths are relative, so the upload base URL is prepended before ImageLoader
                // fetches them.
                ImageLoader.getInstance().displayImage("https://admin.salon.example/data/upload/" + imgs.get(position), iv);
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
