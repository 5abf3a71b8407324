/*
 * Shows one article looked up by the praise_id extra. It posts that id with the user id and token
 * from the "user" preferences, then fills the title, the source with its date, the read count, and
 * an HTML body in a WebView. The body is rewritten with Jsoup so images span the full width, and
 * after each page load a script applies the same sizing again. The title's share button builds a
 * link card from the stored download URL, titled with the article name and described by its
 * source. Share results come back through shareListener, and onActivityResult forwards activity
 * results to the share SDK.
 */
package com.alveno.qzmy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.alveno.qzmy.customview.SDSimpleTitleView;
import com.alveno.qzmy.modle.PraiseProjectModel;
import com.alveno.qzmy.modle.act.ActPraiseProjectModel;
import com.alveno.qzmy.utils.DateUtils;
import com.alveno.qzmy.utils.SDToast;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 详情页，展示内容并支持分享
 */
public class ParticularsActivity extends BaseActivity {
    private SDSimpleTitleView titleView;
    private int id, praise_id;
    private String token, download_android_url;
    private TextView praise_name, praise_source, praise_num;
    private WebView praise_content;
    /**
     * Stays null until a response with data arrives; the share button tests it before use.
     */
    private ActPraiseProjectModel actPraiseProjectModel;
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_particulars);
        if (getSharedPreferences("user", MODE_PRIVATE) != null) {
            preferences = getSharedPreferences("user", MODE_PRIVATE);
            id = preferences.getInt("id", 0);
            token = preferences.getString("token", "");
            download_android_url = preferences.getString("download_android_url", "");
            // The article id defaults to 0 when the extra is absent.
            praise_id = getIntent().getIntExtra("praise_id", 0);
        }
        // With no token nothing is requested, and initView still runs, so the share button stays
        // inert because the model is null.
        if ((token != null) && !token.equals("")) {
            requestData();
        }
        initView();
    }

    private void initView() {
        titleView = (SDSimpleTitleView) findViewById(R.id.particulars_title);
        praise_name = (TextView) findViewById(R.id.praise_name);
        praise_source = (TextView) findViewById(R.id.praise_source);
        praise_content = (WebView) findViewById(R.id.praise_content);
        praise_num = (TextView) findViewById(R.id.praise_num);
        titleView.setTitle("详情");
        titleView.setLeftButtonImage(R.drawable.fanghui_hei, new SDSimpleTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View button) {
                finish();
            }
        }, null);
        titleView.setRightButtonImage(R.drawable.fengxiang, new SDSimpleTitleView.OnRightButtonClickListener() {
            @Override
            public void onRightBtnClick(View button) {
                // Ignores taps before data arrives, or when the reply carried no data.
                if (actPraiseProjectModel == null) {
                    return;
                }
                UMImage thumb = new UMImage(ParticularsActivity.this, R.drawable.lllll);
                // The shared link is the saved download URL, not the article. It is empty if that
                // preference was never stored.
                UMWeb web = new UMWeb(download_android_url);
                web.setTitle(actPraiseProjectModel.getPraise_name());//标题
                web.setThumb(thumb);  //缩略图
                web.setDescription(actPraiseProjectModel.getSource());//描述
                // Only these four platforms appear on the share board, and shareListener reports
                // the outcome.
                new ShareAction(ParticularsActivity.this).withMedia(web).setDisplayList(SHARE_MEDIA.QQ,SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE ) //传入平台 增加调用顺序
                        .setCallback(shareListener).open();
            }
        }, null);
    }

    private void requestData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", "" + id);
        params.put("user_token", token);
        params.put("praise_id", "" + praise_id);
        UtilsOKHttp.getInstance().post("https://admin.shop.example/Qizhuang/Enjoy/wisdom_d", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                PraiseProjectModel actModel = JSON.parseObject(result, PraiseProjectModel.class);
                actPraiseProjectModel = actModel.getData();
                // With no data, the server's info message is shown and the view is left unfilled,
                // so sharing stays disabled.
                if (actPraiseProjectModel == null) {
                    SDToast.showToast(actModel.getInfo());
                    return;
                }
                praise_name.setText(actPraiseProjectModel.getPraise_name());
                // The update time is formatted by DateUtils and joined to the source with a
                // vertical bar.
                praise_source.setText("来源：" + actPraiseProjectModel.getSource() + " | " + DateUtils.getDateToString(actPraiseProjectModel.getUpdate_time()));
                praise_num.setText(actPraiseProjectModel.getLook_num() + "已读");
                // The WebView is set up and loaded only here, once the body text is available.
                initWebView();
            }

            @Override
            public void onFail(String failResult) {
            }
        });
    }

    private void initWebView() {
        //  WebView加载web资源
        praise_content.getSettings().setJavaScriptEnabled(true);// 设置支持Javascript
        praise_content.getSettings().setBuiltInZoomControls(true);// 设置缩放控件
        praise_content.getSettings().setDisplayZoomControls(false);
        praise_content.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);  // 滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上
        praise_content.setWebViewClient(new MyWebViewClient());
        praise_content.getSettings().setDefaultTextEncodingName("UTF-8");
        praise_content.getSettings().setBlockNetworkImage(false);
        // The mixed content setting exists from Lollipop on; it lets http resources load inside
        // the page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            praise_content.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // A null base URL means relative links in the body have no base; the body first passes
        // through getNewContent.
        praise_content.loadDataWithBaseURL(null, getNewContent(actPraiseProjectModel.getContent()), "text/html", "UTF-8", null);
    }

    /**
     * Jsoup wraps a fragment in html, head and body tags, and the whole document is returned. Each
     * img gets width="100%" and height="auto" attributes, so an image with width 640 ends up with
     * width 100%. A body with no img only gains the wrapper.
     */
    private String getNewContent(String htmltext) {
        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            element.attr("width", "100%").attr("height", "auto");
        }
        return doc.toString();
    }


    /**
     * Sets inline width and height styles, which take precedence over the attributes added by
     * getNewContent. It runs after every finished page, so the sizing still holds once the page is
     * live.
     */
    private void imgReset() {
        praise_content.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "var img = objs[i];       " +
                "img.style.width = '100%';       " +
                "img.style.height = 'auto';   " +
                "}" +
                "})()");
    }

    /**
     * 注册SimpleWebViewClient或者WebViewClient，重写其中的onPageFinished()函数
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {// 页面加载完成
            super.onPageFinished(view, url);
            imgReset();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL keeps tapped links inside this WebView, not in
            // another app.
            view.loadUrl(url);
            return true;
        }
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(ParticularsActivity.this, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The error message from the share SDK is appended to the failure text.
            Toast.makeText(ParticularsActivity.this, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ParticularsActivity.this, "分享取消", Toast.LENGTH_LONG).show();
        }
    };

    private String[] name = {
            "张珊","李四","王五",
    };

    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            if( share_media == null){

                if( snsPlatform.mKeyword.equals("umeng_sharebutton_custom") ){
                    Toast.makeText(ParticularsActivity.this,"add buttonsuccess" ,Toast.LENGTH_LONG).show();
                } else if(snsPlatform.mKeyword.equals("umeng_sharebutton_custom")){
                    Toast.makeText(ParticularsActivity.this,"delete buttonsuccess" ,Toast.LENGTH_LONG).show();
                }
            }else{
                UMImage image = new UMImage(ParticularsActivity.this, R.drawable.icon_ssss);
                new ShareAction(ParticularsActivity.this).
                        withText(actPraiseProjectModel.getSource()).
                        withMedia(image).
                        setDisplayList(SHARE_MEDIA.SINA,SHARE_MEDIA.QQ,SHARE_MEDIA.WEIXIN).
                        setCallback(shareListener).open();
            }

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK needs the results from platform apps forwarded here to finish a share and
        // fire shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
    }

}
