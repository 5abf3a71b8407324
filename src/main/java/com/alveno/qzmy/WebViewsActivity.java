/*
 * Opens a web page for the logged-in user inside a WebView. onCreate first clears session cookies
 * through synCookies. It then reads the user id and token from the "user" preferences and the base
 * address from the "url" extra. initView appends the id and token as query parameters, loads the
 * result and configures the view, and the title bar's left button finishes the activity.
 */
package com.alveno.qzmy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alveno.qzmy.customview.SDSimpleTitleView;

//幸运大转盘
public class WebViewsActivity extends BaseActivity {

	private SDSimpleTitleView titleView;
	private WebView webView_wv;
	private String baseUrl;
	private String userUrl;
	private SharedPreferences preferences;
	private int id;
	private String token;
	private String sid;
	private String postDate;

	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		synCookies();
		titleView = (SDSimpleTitleView) findViewById(R.id.webView_title);
		webView_wv = (WebView) findViewById(R.id.webView_wv);

		if (this.getSharedPreferences("user", Context.MODE_PRIVATE) != null) {
			preferences = this.getSharedPreferences("user",
					Context.MODE_PRIVATE);
			// Missing entries fall back to id 0 and an empty token, and both are still appended to
			// the address.
			id = preferences.getInt("id", 0);
			token = preferences.getString("token", "");
		}

		if (getIntent().getStringExtra("url") != null) {
			baseUrl = getIntent().getStringExtra("url");
		}
		initView();
	}

	private void initView() {

		titleView.setTitle("幸运大转盘");
		titleView.setLeftButtonImage(R.drawable.fanghui_hei,
				new SDSimpleTitleView.OnLeftButtonClickListener() {
					@Override
					public void onLeftBtnClick(View button) {
						finish();
					}
				}, null);
		// Example: base b with id 42 and token abc yields b?user_id=42&token=abc. Because "?" is
		// always added, the base must carry no query string of its own, and a null base becomes
		// the literal text null at the front.
		userUrl = baseUrl + "?user_id=" + id + "&token=" + token;

		webView_wv.loadUrl(userUrl);
		
		webView_wv.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView_wv.setWebChromeClient(new WebChromeClient());// 设置web chrome客户端
		webView_wv.getSettings().setBuiltInZoomControls(true);// 设置支持缩放
		webView_wv.getSettings().setUseWideViewPort(true);// 支持viewport
		webView_wv.getSettings().setLoadWithOverviewMode(true);
		webView_wv.getSettings().setSavePassword(true);
		webView_wv.getSettings().setSaveFormData(true);
		webView_wv.getSettings().setJavaScriptEnabled(true);// 接受js
		webView_wv.getSettings().setGeolocationEnabled(true);// 启用定位
		webView_wv.getSettings().setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
		webView_wv.getSettings().setDomStorageEnabled(true);// 启用DOM存储
	}
	
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public void synCookies() {
		// On older platform versions CookieSyncManager must exist before CookieManager is used.
		// Dropping session cookies here, before any page loads, means each opening starts without
		// the previous visit's session cookies, while persistent ones stay.
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeSessionCookie();// 移除
	}
}
