/*
 * Shows one card's details and lets the user pick a store and activate the card there. onCreate
 * reads the card_id, name and storesFragments extras plus the saved id, token and city, and
 * fetches the details only when a token exists. The response fills in the image, the name and the
 * HTML description and keeps the store list. The store button builds its picker labels from that
 * list, and the chosen row sets stores_id and storeCardId. The activate button posts those values,
 * and a 200 reply sends the user to CardActivity with the same name.
 */
package com.alveno.qzmy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.example.liangmutian.mypicker.DataPickerDialog;
import com.alveno.qzmy.customview.SDSimpleTitleView;
import com.alveno.qzmy.modle.BasesModels;
import com.alveno.qzmy.modle.InactiveDetailsModel;
import com.alveno.qzmy.modle.act.ActInactiveDetailsModel;
import com.alveno.qzmy.modle.act.ActSelectStoreModel;
import com.alveno.qzmy.utils.SDToast;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class InactiveDetailsActivity extends BaseActivity {

    private SDSimpleTitleView title;
    private TextView coupons_name, coupons_money, coupons_moneys;
    private TextView coupon_btn;
    private Button jihuo;
    /**
     * Picker labels, filled once from actSelectStoreModels in the same order, so a picker position
     * indexes the same store in both lists.
     */
    private List<String> lists = new ArrayList<>();
    private Dialog dateDialog, timeDialog;
    private ImageView iv;
    private WebView content;
    private InactiveDetailsModel actModel;
    private ActInactiveDetailsModel actInactiveDetailsModel;
    private List<ActSelectStoreModel> actSelectStoreModels;
    /**
     * card_id comes from the intent and is sent as draw_id. stores_id and storeCardId stay 0 until
     * a store is picked; if none is picked they are posted as "0".
     */
    private int card_id, stores_id, storeCardId;
    private String name, city;
    private SharedPreferences preferences;
    private int id;
    private String token;
    private Dialog chooseDialog;
    /**
     * City from the storesFragments extra. When present, it replaces the saved city in the details
     * request.
     */
    private String storesCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inactive);
        title = (SDSimpleTitleView) findViewById(R.id.coupon_title);
        coupons_name = (TextView) findViewById(R.id.coupons_name);
        jihuo = (Button) findViewById(R.id.jihuo);
        iv = (ImageView) findViewById(R.id.fragment_cycle_viewpager_content_shop);
        coupon_btn = (TextView) findViewById(R.id.coupon_btn);
        content = (WebView) findViewById(R.id.content);
        // Defaults to 0 when the extra is missing.
        card_id = getIntent().getIntExtra("card_id", 0);
        if (getIntent().getStringExtra("name") != null) {
            name = getIntent().getStringExtra("name");
        }

        if (getIntent().getStringExtra("storesFragments") != null) {
            storesCity = getIntent().getStringExtra("storesFragments");

            Log.i("zzxdad",storesCity);
        }
        if (getSharedPreferences("user", Context.MODE_PRIVATE) != null) {
            preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
            id = preferences.getInt("id", 0);
            token = preferences.getString("token", "");
            city = preferences.getString("cit", "");
        }
        // Without a saved token no request is made, so the store list stays null and the store
        // button only shows its toast.
        if (token != null && !token.equals("")) {
            RequesData();
        }

        init();
    }

    /**
     * Counts store-button taps made while a store list exists. The labels are copied only on the
     * first such tap, so reopening the picker does not append duplicates.
     */
    private int chooseClicks = 0;

    private void init() {
        title.setTitle("激活");
        title.setLeftButtonImage(R.drawable.fanghui_hei, new SDSimpleTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View button) {
                finish();
            }
        }, null);
        coupon_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the list is null or empty, a toast is shown and the tap is not counted.
                if (actSelectStoreModels != null && actSelectStoreModels.size() > 0) {
                    chooseClicks++;
                    if (chooseClicks == 1) {
                        for (int i = 0; i < actSelectStoreModels.size(); i++) {
                            lists.add(actSelectStoreModels.get(i).getStores_name());
                        }
                    }
                    showChooseDialog(lists);
                } else {
                    SDToast.showToast("该体验卡在该城市暂无门店可激活");
                }


            }

        });

        jihuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends whichever store was last picked; with no pick, both store ids are 0.
                AddData();
            }
        });


    }

    private void RequesData() {
        Log.i("zzza", city + "--");
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", id + "");
        params.put("user_token", token);
        params.put("draw_id", card_id + "");
        // Same test as in onCreate: the extra takes precedence over the saved "cit" value, which
        // defaults to an empty string.
        if (getIntent().getStringExtra("storesFragments") != null){
            params.put("city", storesCity);
        }else {
            params.put("city", city);
        }

        UtilsOKHttp.getInstance().post("https://backend.example/Qizhuang/IntoStore/ChoseStore", params,
                new UtilsOKHttp.OKCallback() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("zzzca", result + "%%%%%%");
                        // Any status other than 200 shows the server's info text and leaves the
                        // views and the store list unchanged.
                        actModel = JSON.parseObject(result, InactiveDetailsModel.class);
                        if (actModel.getStatus() != 200) {
                            SDToast.showToast(actModel.getInfo());
                            return;
                        }
                        // Prize info must be stored before initWebView runs, because initWebView
                        // reads its draw content.
                        actInactiveDetailsModel = actModel.getData().getPrize_info();
                        // The image path from the response is appended to the upload base address.
                        Glide.with(InactiveDetailsActivity.this)
                                .load("https://backend.example/data/upload/" + actInactiveDetailsModel.getDraw_img())
                                .into(iv);
                        coupons_name.setText(actInactiveDetailsModel.getDraw_name());
                        initWebView();

                        // May be null; the store button treats null and empty the same way.
                        actSelectStoreModels = actModel.getData().getStores_info();

                        Log.i("zcada", (actSelectStoreModels == null ? 0 : actSelectStoreModels.size()) + "");


                    }

                    @Override
                    public void onFail(String failResult) {

                    }
                });
    }

    private void showChooseDialog(List<String> mlist) {
        DataPickerDialog.Builder builder = new DataPickerDialog.Builder(InactiveDetailsActivity.this);
        // A new dialog is built from mlist each time the picker opens, with row 0 preselected.
        chooseDialog = builder
                .setData(mlist)
                .setSelection(0)
                .setTitle("取消")
                .setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
                    @Override
                    public void onDataSelected(String itemValue, int position) {
                        // Shows the picked position as a toast, then copies that row's store id
                        // and card id. position matches the index in actSelectStoreModels because
                        // lists was built in the same order.
                        SDToast.showToast(position + "");
                        stores_id = actSelectStoreModels.get(position).getStores_id();
                        storeCardId = actSelectStoreModels.get(position).getCard_id();
                        coupon_btn.setText(itemValue);
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .create();
        chooseDialog.show();
    }

    private void AddData() {

        // Both draw_id (this screen's card) and card_id (the picked store row's card id) are sent.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", id + "");
        params.put("user_token", token);
        params.put("draw_id", card_id + "");
        params.put("stores_id", stores_id + "");
        params.put("card_id", storeCardId + "");

        UtilsOKHttp.getInstance().post("https://backend.example/Qizhuang/IntoStore/jihuo", params,
                new UtilsOKHttp.OKCallback() {
                    @Override
                    public void onSuccess(String result) {
                        BasesModels actModel = JSON.parseObject(result, BasesModels.class);
                        // Only status 200 counts as success, and this activity stays open after
                        // CardActivity starts.
                        if (actModel.getStatus() == 200) {
                            SDToast.showToast("激活成功");
                            Intent intent = new Intent(InactiveDetailsActivity.this, CardActivity.class);
                            intent.putExtra("name", name);
                            startActivity(intent);

                        } else {
                            SDToast.showToast(actModel.getInfo());
                        }

                    }

                    @Override
                    public void onFail(String failResult) {

                    }
                });
    }


    private void initWebView() {
        // JavaScript must stay enabled so that imgReset's script can run after loading.
        content.getSettings().setJavaScriptEnabled(true);
        content.getSettings().setBuiltInZoomControls(true);//support zoom
        content.getSettings().setDisplayZoomControls(false);
        content.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        content.setWebViewClient(new MyWebViewClient());
        content.getSettings().setDefaultTextEncodingName("UTF-8");
        content.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content mode exists only from API 21 onward, hence the version check.
            content.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // 根据html内容加载到webview中
        content.loadDataWithBaseURL(null, getNewContent(actInactiveDetailsModel.getDraw_content()), "text/html", "UTF-8", null);

    }

    //重置webview中img标签的图片大小
    private String getNewContent(String htmltext) {

        // Jsoup wraps the fragment in a full html/body document, and toString returns that whole
        // document. Each img gets width and height attributes, so <img src="a"> becomes <img
        // src="a" width="100%" height="auto">.
        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            element.attr("width", "100%").attr("height", "auto");
        }

        return doc.toString();
    }

    /**
     * Applies the same sizing as inline styles after the page loads. Inline styles take precedence
     * over the width and height attributes set in getNewContent.
     */
    private void imgReset() {
        content.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "var img = objs[i];       " +
                "img.style.width = '100%';       img.style.height = 'auto';   " +
                "}" +
                "})()");
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Runs after every finished load, including pages opened through links.
            imgReset();


        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links load inside this WebView, and returning true tells the WebView the navigation
            // was handled here.
            view.loadUrl(url);
            return true;
        }
    }
}
