/*
 * Fetches the service agreement as HTML from the server and shows it in a WebView, with images
 * sized to the page width. onCreate reads the user credentials, starts the request and sets up the
 * title bar. On success the parsed model is kept in actModel, and initWebView configures the
 * WebView and loads the content. Images are sized twice: getNewContent rewrites the img attributes
 * in the HTML before loading, and when the page finishes MyWebViewClient runs imgReset, which sets
 * the same sizes as inline styles.
 */
package com.alveno.qzmy;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alveno.qzmy.customview.SDSimpleTitleView;
import com.alveno.qzmy.modle.ServiceAgreementModel;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ServiceAgreementActivity extends BaseActivity {

    private SDSimpleTitleView titleView;
    private SharedPreferences preferences;
    private WebView webView;
    private int id;
    private int goods_id;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serviceagreement);

        titleView = (SDSimpleTitleView) findViewById(R.id.serviceagreement_title);
        webView = (WebView) findViewById(R.id.tv);

        if (getSharedPreferences("user",MODE_PRIVATE)!=null){
            preferences = getSharedPreferences("user",MODE_PRIVATE);
            id = preferences.getInt("id",0);
            token = preferences.getString("token","");
        }
        // Only null is excluded here, so an empty token still sends the request.
        if (token!=null){
            requestData();
        }


        init();
    }

    private void init() {
        titleView.setTitle("服务协议");
        titleView.setLeftButtonImage(R.drawable.fanghui_hei, new SDSimpleTitleView.OnLeftButtonClickListener() {

            @Override
            public void onLeftBtnClick(View button) {
                finish();
            }
        },null);
    }


    //服务协议
    private void requestData() {
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id",""+id);
        params.put("user_token",token);
        UtilsOKHttp.getInstance().post("https://admin.shop.example/Qizhuang/Login/serve_ag", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                // actModel must be assigned before initWebView runs, since initWebView builds the
                // page from its data.
                actModel = JSON.parseObject(result,ServiceAgreementModel.class);
                initWebView();
            }

            @Override
            public void onFail(String failResult) {

            }
        });
    }

    private void initWebView() {
        // JavaScript must be on for the script injected by imgReset to run.
        webView.getSettings().setJavaScriptEnabled(true);// 设置支持javascript脚本
        webView.getSettings().setBuiltInZoomControls(true);//设置支持缩放
        webView.getSettings().setDisplayZoomControls(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new MyWebViewClient());
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setBlockNetworkImage(false);//解决图片不显示
        //解决双重内容被阻挡  5.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // The loaded text is the server HTML after getNewContent has added size attributes to its
        // images, passed as UTF-8 text/html.
        webView.loadDataWithBaseURL(null ,getNewContent(actModel.getData()), "text/html", "UTF-8", null);
    }

    private String getNewContent(String htmltext){

        // Jsoup wraps a fragment in a full html, head and body structure, so the returned string
        // is a complete page even when the server sends only body markup.
        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");

        for (Element element : elements) {

            // Every img gets width="100%" and height="auto", replacing any sizes the server gave,
            // e.g. width="800" becomes width="100%".
            element.attr("width","100%").attr("height","auto");
        }

        return doc.toString();
    }

    private void imgReset()
    {
        // Runs in the loaded page and sets the style width and height on each img. These inline
        // styles take precedence over the attributes set in getNewContent.
        webView.loadUrl("javascript:(function(){"+
                "var objs = document.getElementsByTagName('img'); "+
                "for(var i=0;i<objs.length;i++)  "+
                "{"
                +"var img = objs[i];   "+
                "    img.style.width = '100%';       img.style.height = 'auto';   "+
                "}"+
                "})()");
    }
    /**
     * Keeps link navigation inside this WebView and reapplies image sizing each time a page
     * finishes loading, including pages reached through links.
     */
    private class MyWebViewClient extends WebViewClient {
        /**
         *   当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，如果应用程序接管，则
         *   	 *   	   返回true,不接管则返回false
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);//当对点击webview中的某些控件时，连接跳转的链接通过shouldOverrideUrlLoading()拦截下来，直接在原来的视图上加载，而不会跳转到系统浏览器上
            return true;
        }
        /**
         *   WebView加载页面结束的时候回调
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            //在WebView加载完成后重设文章中图片的宽高
            imgReset();
        }
    }

    /**
     * Assigned only in the request callback, and initWebView is called only after that assignment.
     */
    private ServiceAgreementModel actModel;
}
