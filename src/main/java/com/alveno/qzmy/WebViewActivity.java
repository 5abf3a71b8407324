/*
 * Shows one page in a WebView under a title bar whose left button closes the screen. The page
 * address comes from the "url" intent extra, which onCreate reads before initView loads it and
 * sets up the view.
 */
package com.alveno.qzmy;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alveno.qzmy.customview.SDSimpleTitleView;

//详情
public class WebViewActivity extends BaseActivity {

	private SDSimpleTitleView titleView;
	private WebView webView_wv;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		titleView = (SDSimpleTitleView) findViewById(R.id.webView_title);
		webView_wv = (WebView) findViewById(R.id.webView_wv);
		// Without the extra, url stays null and is passed to loadUrl as it is.
		if (getIntent().getStringExtra("url")!=null) {
			url = getIntent().getStringExtra("url");
		}
		initView();
	}

	private void initView() {
		titleView.setTitle("详情");
		titleView.setLeftButtonImage(R.drawable.fanghui_hei,new SDSimpleTitleView.OnLeftButtonClickListener() {
			@Override
			public void onLeftBtnClick(View button) {
				finish();
			}
		}, null);
		
		webView_wv.loadUrl(url);
		
		 webView_wv.setWebViewClient(new WebViewClient() {
			 
		        @Override
		        public boolean shouldOverrideUrlLoading(WebView view, String url) {
		            view.loadUrl(url);
		            return true;
		        }
		    });
		 webView_wv.getSettings().setJavaScriptEnabled(true);// 接受js
		 webView_wv.getSettings().setDomStorageEnabled(true);// 启用DOM存储
	}
}
