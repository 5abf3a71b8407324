/*
 * Loads one group-buy goods item by the id passed in the intent and fills in its image strip,
 * prices, stock, rule text and an HTML description shown in a WebView. The loaded model is the
 * shared state. Until a request succeeds it is null, and each of the three actions checks for that
 * before starting anything. "Buy alone" and "start a group" both pass the whole model to their
 * order screens, but only after inStock approves. The member-list link passes only the model's id.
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
import com.alveno.qzmy.modle.SpellDealsDetailsModel;
import com.alveno.qzmy.modle.act.ActSpellDealsDetailsModel;
import com.alveno.qzmy.modle.act.Models;
import com.alveno.qzmy.utils.SDToast;
import com.alveno.qzmy.utils.UtilsOKHttp;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.HashMap;

/**
 * 拼团商品详情：单独购买、发起拼团、参团
 */
public class SpellDealsDetailsActivity extends BaseActivity {
    private SDSimpleTitleView titleView;
    private LinearLayout imgs;
    private TextView name, tuanprice, peoplenum, price, saleprice, stock, rule, tuxedo;
    private WebView wv;
    private Button alone, tuan;
    private SharedPreferences preferences;
    private int id, good_id;
    private String token;
    /**
     * Null until requestData succeeds. Every click handler reads it, and an empty or failed reply
     * never sets it.
     */
    private ActSpellDealsDetailsModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spelldealsdetails);
        titleView = (SDSimpleTitleView) findViewById(R.id.spelldetails_title);
        imgs = (LinearLayout) findViewById(R.id.spelldetails_imgs);
        name = (TextView) findViewById(R.id.spelldetails_name);
        tuanprice = (TextView) findViewById(R.id.spelldetails_tuanprice);
        peoplenum = (TextView) findViewById(R.id.spelldetails_peoplenum);
        price = (TextView) findViewById(R.id.spelldetails_price);
        saleprice = (TextView) findViewById(R.id.spelldetails_saleprice);
        stock = (TextView) findViewById(R.id.spelldetails_stock);
        rule = (TextView) findViewById(R.id.spelldetails_rule);
        tuxedo = (TextView) findViewById(R.id.spelldetails_tuxedo);
        wv = (WebView) findViewById(R.id.spelldetails_wv);
        alone = (Button) findViewById(R.id.spelldetails_alone);
        tuan = (Button) findViewById(R.id.spelldetails_tuan);
        // Paint flags apply to this TextView only and draw the original price struck through.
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
        // Defaults to 0 when the caller gave no "good_id", and 0 is then sent to the server as it
        // is.
        good_id = getIntent().getIntExtra("good_id", 0);
        if (token != null && !token.equals("")) {
            requestData();
        }
        alone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (inStock()) {
                    Intent intent = new Intent(SpellDealsDetailsActivity.this, SubmitOrdersActivity.class);
                    intent.putExtra("actSpellDealsDetailsModel", model);
                    startActivity(intent);
                }
            }
        });
        tuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (inStock()) {
                    Intent intent = new Intent(SpellDealsDetailsActivity.this, SubmitSpeltOrderActivity.class);
                    intent.putExtra("actSpellDealsDetailsModel", model);
                    startActivity(intent);
                }
            }
        });
        tuxedo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (model != null) {
                    Intent intent = new Intent(SpellDealsDetailsActivity.this, TuxedoActivity.class);
                    intent.putExtra("goods_id", model.getId());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Gate shared by both purchase buttons. While model is null it returns false with no message;
     * with zero or negative stock it shows a toast and returns false. Example: stock_num 0 leads
     * to the toast, and no order screen opens.
     */
    private boolean inStock() {
        if (model == null) {
            return false;
        }
        if (model.getStock_num() <= 0) {
            SDToast.showToast("该商品暂无库存");
            return false;
        }
        return true;
    }

    private void requestData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", id + "");
        params.put("user_token", token);
        params.put("goods_id", good_id + "");
        UtilsOKHttp.getInstance().post("https://admin.shop.example/Qizhuang/Enjoy/goods_info", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                SpellDealsDetailsModel actModel = JSON.parseObject(result, SpellDealsDetailsModel.class);
                // A reply without data shows the server's info text and leaves model null, so the
                // buttons keep doing nothing.
                if (actModel.getData() == null) {
                    SDToast.showToast(actModel.getInfo());
                    return;
                }
                model = actModel.getData();
                // Clears earlier image views so that a repeat call does not stack a second set.
                imgs.removeAllViews();
                if (model.getGoods_img() != null) {
                    for (Models m : model.getGoods_img()) {
                        ImageView iv = new ImageView(SpellDealsDetailsActivity.this);
                        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Each image is one screen width wide. On a 1080-pixel-wide screen, three
                        // images make a 3240-pixel row inside imgs.
                        imgs.addView(iv, new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, LinearLayout.LayoutParams.MATCH_PARENT));
                        ImageLoader.getInstance().displayImage("https://admin.shop.example/data/upload/" + m.getImg(), iv);
                    }
                }
                name.setText(model.getGoods_name());
                tuanprice.setText("¥" + model.getTuan_price());
                peoplenum.setText(model.getPeople_num() + "人团");
                price.setText("单买价:¥" + model.getPrice());
                saleprice.setText("原价:¥" + model.getSale_price());
                // Example: stock 5 and 12 sold give "库存:5   已售:12", with three spaces between the
                // two parts.
                stock.setText("库存:" + model.getStock_num() + "   已售:" + model.getSale_num());
                rule.setText(model.getTuan_rule());
                alone.setText("单独购买 ¥" + model.getPrice());
                tuan.setText("我要开团 ¥" + model.getTuan_price());
                wv.getSettings().setDefaultTextEncodingName("UTF-8");
                // The description is rewritten by getNewContent first, so its images fit the
                // WebView width.
                wv.loadDataWithBaseURL(null, getNewContent(model.getGood_info()), "text/html", "UTF-8", null);
            }

            @Override
            public void onFail(String failResult) {
            }
        });
    }

    /**
     * Parses the HTML with jsoup, treating null as an empty document, and sets width="100%" and
     * height="auto" on every img. Existing size attributes are overwritten. Example: <img
     * width="800" height="600"> becomes width="100%" height="auto". It returns the whole
     * serialized document.
     */
    private String getNewContent(String htmltext) {
        Document doc = Jsoup.parse(htmltext == null ? "" : htmltext);
        for (Element element : doc.getElementsByTag("img")) {
            element.attr("width", "100%").attr("height", "auto");
        }
        return doc.toString();
    }
}
