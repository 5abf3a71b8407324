/*
 * Loads one card from the server by the card_id extra, shows its details, and lets the user start
 * an order for it. onCreate reads the saved user id and token and wires the views. Only when a
 * token exists does it call RequesData, whose callback fills actCardModel and the views. The buy
 * button does nothing until that field is set. flag() and title() are the two hooks CouponsDetails
 * overrides to reuse the whole page for coupons, so every branch that differs between the two
 * pages goes through flag().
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
import com.alveno.qzmy.modle.CardDetailsModel;
import com.alveno.qzmy.modle.act.ActCardModel;
import com.alveno.qzmy.utils.DateUtils;
import com.alveno.qzmy.utils.SDToast;
import com.alveno.qzmy.utils.URLImageParser;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.util.HashMap;

/**
 * 体验卡详情（CouponsDetails 以同样的页面显示抵用券）
 */
public class CardDetails extends BaseActivity {
    private SDSimpleTitleView titleView;
    private ImageView carddetails_iv;
    private TextView carddetails_name;
    private TextView carddetails_price;
    private TextView carddetails_amount;
    private TextView carddetails_store;
    private TextView carddetails_time;
    private TextView carddetails_sale;
    private TextView carddetails_content;
    private Button carddetails_btn;
    private SharedPreferences preferences;
    private int id;
    private String token;
    private int card_id;
    /**
     * Set only in RequesData's success branch. While it is null, the buy button returns without
     * doing anything.
     */
    private ActCardModel actCardModel;

    /**
     * 传给 OrderActivity 的 flag："card" 为体验卡，其它为抵用券
     */
    protected String flag() {
        return "card";
    }

    protected String title() {
        return "体验卡详情";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carddetails);
        // Defaults to 0 when the extra is absent, and that 0 is still posted as card_id.
        card_id = getIntent().getIntExtra("card_id", 0);
        if (getSharedPreferences("user", MODE_PRIVATE) != null) {
            preferences = getSharedPreferences("user", MODE_PRIVATE);
            id = preferences.getInt("id", 0);
            token = preferences.getString("token", "");
        }
        titleView = (SDSimpleTitleView) findViewById(R.id.carddetails_title);
        carddetails_iv = (ImageView) findViewById(R.id.carddetails_iv);
        carddetails_name = (TextView) findViewById(R.id.carddetails_name);
        carddetails_price = (TextView) findViewById(R.id.carddetails_price);
        carddetails_amount = (TextView) findViewById(R.id.carddetails_amount);
        carddetails_store = (TextView) findViewById(R.id.carddetails_store);
        carddetails_time = (TextView) findViewById(R.id.carddetails_time);
        carddetails_sale = (TextView) findViewById(R.id.carddetails_sale);
        carddetails_content = (TextView) findViewById(R.id.carddetails_content);
        carddetails_btn = (Button) findViewById(R.id.carddetails_btn);
        titleView.setTitle(title());
        titleView.setLeftButtonImage(R.drawable.fanghui_hei, new SDSimpleTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View button) {
                finish();
            }
        }, null);
        carddetails_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details have not loaded yet: there was no token, the request failed, or it
                // is still running. There is nothing to order.
                if (actCardModel == null) {
                    return;
                }
                Intent intent = new Intent(CardDetails.this, OrderActivity.class);
                // This is the only value that differs per subclass: "card" here and "juan" from
                // CouponsDetails. The ids come from the loaded model, not from the launch extras.
                intent.putExtra("flag", flag());
                intent.putExtra("card_id", actCardModel.getId());
                intent.putExtra("stores_id", actCardModel.getStores_id());
                intent.putExtra("type", "dan");
                startActivity(intent);
            }
        });
        // Without a saved token no request is made, so the views keep their layout defaults and
        // the buy button stays inactive.
        if (token != null && !token.equals("")) {
            RequesData();
        }
    }

    private void RequesData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", id + "");
        params.put("user_token", token);
        params.put("card_id", card_id + "");
        UtilsOKHttp.getInstance().post("https://admin.example/Qizhuang/Stores/card_d", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                CardDetailsModel actModel = JSON.parseObject(result, CardDetailsModel.class);
                // Both a 200 status and a non-null data object are required. Any other reply only
                // shows the server's info text and leaves actCardModel as it was.
                if (actModel.getStatus() == 200 && actModel.getData() != null) {
                    actCardModel = actModel.getData();
                    String img = actCardModel.getCard_img();
                    // When the carousel list has any entries, its first image wins over card_img.
                    // With two carousel entries, for example, the first entry's img is loaded.
                    if (actCardModel.getCard_lunimg() != null && actCardModel.getCard_lunimg().size() > 0) {
                        img = actCardModel.getCard_lunimg().get(0).getImg();
                    }
                    ImageLoader.getInstance().displayImage("https://admin.example/data/upload/" + img, carddetails_iv);
                    carddetails_name.setText(actCardModel.getCard_name());
                    carddetails_price.setText("¥" + actCardModel.getPrice());
                    // Cards hide the amount row. Any other flag, such as the coupon page's "juan",
                    // fills it with touch_amount.
                    if (flag().equals("card")) {
                        carddetails_amount.setVisibility(View.GONE);
                    } else {
                        carddetails_amount.setText("抵用金额：¥" + actCardModel.getTouch_amount());
                    }
                    carddetails_store.setText("适用门店：" + actCardModel.getStores_name());
                    carddetails_time.setText("有效期：" + day(actCardModel.getStart_time()) + " 至 " + day(actCardModel.getEnd_time()));
                    carddetails_sale.setText("已售" + actCardModel.getSale_num());
                    if (actCardModel.getCard_d() != null) {
                        // The description is HTML. Passing URLImageParser as the image getter lets
                        // <img> tags inside it be loaded into this TextView.
                        carddetails_content.setText(Html.fromHtml(actCardModel.getCard_d(), new URLImageParser(carddetails_content), null));
                    }
                } else {
                    SDToast.showToast(actModel.getInfo());
                }
            }

            @Override
            public void onFail(String failResult) {

            }
        });
    }

    //unix 秒转 yyyy-MM-dd
    private static String day(String time) {
        // Keeps only the first ten characters of the formatted value, the yyyy-MM-dd part. If
        // DateUtils throws or returns fewer than ten characters, the RuntimeException is caught
        // and the raw timestamp is shown instead, so a malformed value degrades to its own text
        // inside the success callback.
        try {
            return DateUtils.getDateToString(time).substring(0, 10);
        } catch (RuntimeException e) {
            return time;
        }
    }
}
