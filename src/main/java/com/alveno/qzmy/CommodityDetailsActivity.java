/*
 * Shows one sale item fetched by goods_id and lets the user pick a quantity before going on to
 * SubmitOrdersActivity. requestData fills model, the image strip, the text fields and a WebView
 * holding the item's HTML description, and resets quantity to 1. The minus and plus handlers keep
 * quantity between 1 and the loaded stock. The buy button forwards model together with quantity.
 * The plus and buy handlers check model, so nothing can be ordered before the details arrive.
 */
package com.alveno.qzmy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alveno.qzmy.customview.SDSimpleTitleView;
import com.alveno.qzmy.modle.CommodityDetailsModel;
import com.alveno.qzmy.modle.act.ActCommodityDetailsModel;
import com.alveno.qzmy.modle.act.Models;
import com.alveno.qzmy.utils.SDToast;
import com.alveno.qzmy.utils.UtilsOKHttp;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.HashMap;

/**
 * 特卖商品详情，选数量后立即购买
 */
public class CommodityDetailsActivity extends BaseActivity {
    private SDSimpleTitleView titleView;
    private LinearLayout imgs;
    private TextView name, price, saleprice, stock, sale, minus, num, plus;
    private WebView wv;
    private Button btn;
    private SharedPreferences preferences;
    private int id, goods_id;
    private String token;
    /**
     * The number shown in num. It is kept at 1 or more, and the plus button only raises it while
     * it is below the loaded stock.
     */
    private int quantity = 1;
    /**
     * Null until requestData succeeds. The plus and buy handlers check it first.
     */
    private ActCommodityDetailsModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commoditydetails);
        titleView = (SDSimpleTitleView) findViewById(R.id.commodity_title);
        imgs = (LinearLayout) findViewById(R.id.commodity_imgs);
        name = (TextView) findViewById(R.id.commodity_name);
        price = (TextView) findViewById(R.id.commodity_price);
        saleprice = (TextView) findViewById(R.id.commodity_saleprice);
        stock = (TextView) findViewById(R.id.commodity_stock);
        sale = (TextView) findViewById(R.id.commodity_sale);
        minus = (TextView) findViewById(R.id.commodity_minus);
        num = (TextView) findViewById(R.id.commodity_num);
        plus = (TextView) findViewById(R.id.commodity_plus);
        wv = (WebView) findViewById(R.id.commodity_wv);
        btn = (Button) findViewById(R.id.commodity_btn);
        // Draws the original price with a strike-through line.
        saleprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        titleView.setTitle("商品详情");
        titleView.setLeftButtonImage(R.drawable.fanghui_hei, new SDSimpleTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View button) {
                finish();
            }
        }, null);
        preferences = getSharedPreferences("user", MODE_PRIVATE);
        id = preferences.getInt("id", 0);
        token = preferences.getString("token", "");
        goods_id = getIntent().getIntExtra("goods_id", 0);
        // With no saved token no request is made, so model stays null and the buttons below only
        // toast or return.
        if (token != null && !token.equals("")) {
            requestData();
        }
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops at 1. A press while the value is 1 is ignored silently.
                if (quantity > 1) {
                    quantity--;
                    num.setText(quantity + "");
                }
            }
        });
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Grows only while below stock. With stock 3, presses take the value from 1 to 2
                // to 3, and the next press shows the out-of-stock toast. The same toast also
                // appears while model is still null.
                if (model != null && quantity < model.getStock_num()) {
                    quantity++;
                    num.setText(quantity + "");
                } else {
                    SDToast.showToast("库存不足");
                }
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (model == null) {
                    return;
                }
                // Stock can be 0 while quantity is still 1, so this check stops an order for an
                // item with nothing left.
                if (model.getStock_num() <= 0) {
                    SDToast.showToast("该商品暂无库存");
                    return;
                }
                Intent intent = new Intent(CommodityDetailsActivity.this, SubmitOrdersActivity.class);
                // The whole model goes into the intent, so ActCommodityDetailsModel has to be a
                // type that an Intent.putExtra overload accepts, such as a Serializable or
                // Parcelable.
                intent.putExtra("actCommodityDetailsModels", model);
                intent.putExtra("nums", quantity);
                startActivity(intent);
            }
        });
    }

    private void requestData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", id + "");
        params.put("user_token", token);
        params.put("goods_id", goods_id + "");
        UtilsOKHttp.getInstance().post("https://admin.shop.example/Qizhuang/Enjoy/goods_info", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                CommodityDetailsModel actModel = JSON.parseObject(result, CommodityDetailsModel.class);
                // Only a missing data object counts as failure here. The status code is not
                // checked.
                if (actModel.getData() == null) {
                    SDToast.showToast(actModel.getInfo());
                    return;
                }
                model = actModel.getData();
                // Cleared first, so that a second load does not append another set of images after
                // the old ones.
                imgs.removeAllViews();
                if (model.getGoods_img() != null) {
                    for (Models m : model.getGoods_img()) {
                        ImageView iv = new ImageView(CommodityDetailsActivity.this);
                        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Each image is exactly one screen width wide and fills the strip's
                        // height.
                        imgs.addView(iv, new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, LinearLayout.LayoutParams.MATCH_PARENT));
                        ImageLoader.getInstance().displayImage("https://admin.shop.example/data/upload/" + m.getImg(), iv);
                    }
                }
                name.setText(model.getGoods_name());
                price.setText("¥" + model.getPrice());
                saleprice.setText("原价:¥" + model.getSale_price());
                stock.setText("库存:" + model.getStock_num());
                sale.setText("已售:" + model.getSale_num());
                // A fresh load starts again from 1, so a quantity chosen against older stock
                // figures is discarded.
                quantity = 1;
                num.setText(quantity + "");
                wv.getSettings().setDefaultTextEncodingName("UTF-8");
                // The description is first rewritten by getNewContent. With a null base URL,
                // relative links in it have nothing to resolve against.
                wv.loadDataWithBaseURL(null, getNewContent(model.getGood_info()), "text/html", "UTF-8", null);
            }

            @Override
            public void onFail(String failResult) {
            }
        });
    }

    private String getNewContent(String htmltext) {
        // A null description becomes an empty document instead of being handed to Jsoup as null.
        Document doc = Jsoup.parse(htmltext == null ? "" : htmltext);
        for (Element element : doc.getElementsByTag("img")) {
            // Every <img> is sized to the page width with proportional height, so wide pictures
            // fit inside the WebView.
            element.attr("width", "100%").attr("height", "auto");
        }
        // Jsoup's toString returns the full document, including the html, head and body tags,
        // which loadDataWithBaseURL renders as one page.
        return doc.toString();
    }
}
