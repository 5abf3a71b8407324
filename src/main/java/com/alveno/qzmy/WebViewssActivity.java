/*
 * Hosts a share-for-reward web page for the logged-in user and connects it to the Umeng share
 * panel. onCreate clears session cookies, enables JavaScript and registers a bridge object named
 * imagelistner before any page loads. It then builds the user-specific address from the "user"
 * preferences and the "url" extra. Three paths open a share panel: a link to "#" caught in
 * shouldOverrideUrlLoading, a finished load of the user address plus "#", and a click on the page
 * element with id fx, which the script injected after each load routes into the bridge. Every
 * panel reports back through shareListener.
 */
package com.alveno.qzmy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.alveno.qzmy.customview.SDSimpleTitleView;

//领红包
public class WebViewssActivity extends BaseActivity {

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
		
		webView_wv.setWebChromeClient(new WebChromeClient());
		webView_wv.getSettings().setJavaScriptEnabled(true);// 接受js
		webView_wv.getSettings().setDomStorageEnabled(true);// 启用DOM存储
		// Registering before the first loadUrl makes window.imagelistner available to page scripts
		// on every load, including the first one.
		webView_wv.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
		
		if (this.getSharedPreferences("user", Context.MODE_PRIVATE) != null) {
			preferences = this.getSharedPreferences("user",
					Context.MODE_PRIVATE);
			id = preferences.getInt("id", 0);
			token = preferences.getString("token", "");
		}

		if (getIntent().getStringExtra("url") != null) {
			baseUrl = getIntent().getStringExtra("url");
		}
		initView();
	}

	private void initView() {

		titleView.setTitle("分享领红包");
		titleView.setLeftButtonImage(R.drawable.fanghui_hei,
				new SDSimpleTitleView.OnLeftButtonClickListener() {
					@Override
					public void onLeftBtnClick(View button) {
						finish();
					}
				}, null);
		
		// Requesting focus on press and release lets text fields in the page receive the keyboard.
		// Returning false leaves the event to the WebView's own scrolling and clicks.
		webView_wv.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 switch (event.getAction()) {  
			     case MotionEvent.ACTION_DOWN:  
			     case MotionEvent.ACTION_UP:  
			    	 v.requestFocusFromTouch();  
			     break;  
			     }  
			    return false;  
			}
		});
		
		// Produces base?user_id=ID&token=TOKEN; for example, id 7 and token t1 give
		// base?user_id=7&token=t1. onPageFinished compares finished loads against this value with
		// "#" appended.
		userUrl = baseUrl + "?user_id=" + id + "&token=" + token;

		webView_wv.loadUrl(userUrl);
		
		webView_wv.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("scadas", url+"---");
				// Only the exact string "#" matches here. The shared link carries the user id but
				// not the token, and the URL is still loaded afterwards, so the panel opens over
				// whatever that load shows.
				if (url.equals("#")) {
					// 本地图片
					UMImage image = new UMImage(WebViewssActivity.this,R.drawable.lllll);
					
					// 网页
					UMWeb web = new UMWeb(baseUrl + "?user_id=" + id);
					web.setTitle("分享领红包");
					web.setThumb(image); // 缩略图

					web.setDescription("你有一份礼品待你查收...");
					new ShareAction(WebViewssActivity.this)
							.withMedia(web)
							.setDisplayList(SHARE_MEDIA.QQ,
									SHARE_MEDIA.WEIXIN,
									SHARE_MEDIA.WEIXIN_CIRCLE,
									SHARE_MEDIA.QZONE)
							.setCallback(shareListener).open();
				}
				view.loadUrl(url);
				return true;
			}
			
			@Override  
			public void onPageFinished(WebView view, String url) {
				 view.getSettings().setJavaScriptEnabled(true);  //接受js
				 super.onPageFinished(view, url);  
				 Log.i("scadas", url+"---pp");
				 // A load that ends at the user address with a trailing "#", for example
				 // base?user_id=7&token=t1#, opens the same panel as the link case.
				 if (url.equals(userUrl+"#")) {
						// 本地图片
						UMImage image = new UMImage(WebViewssActivity.this,R.drawable.lllll);
						
						// 网页
						UMWeb web = new UMWeb(baseUrl + "?user_id=" + id);
						web.setTitle("分享领红包");
						web.setThumb(image); // 缩略图

						web.setDescription("你有一份礼品待你查收...");
						new ShareAction(WebViewssActivity.this)
								.withMedia(web)
								.setDisplayList(SHARE_MEDIA.QQ,
										SHARE_MEDIA.WEIXIN,
										SHARE_MEDIA.WEIXIN_CIRCLE,
										SHARE_MEDIA.QZONE)
								.setCallback(shareListener).open();
					}
				// Runs after every finished load, because each new document drops the click
				// handler that was attached to the previous one.
				injectShareClick();
			}
		});
	}
	
	
	
	
	/**
	 * Object exposed to page script; JavaScript can only call its methods that carry the
	 * JavascriptInterface annotation.
	 */
	public class JavascriptInterface{
        private Context context;
        public JavascriptInterface(Context context){
            this.context=context;
        }
        // 页面点击时调用，弹出分享面板
        @android.webkit.JavascriptInterface
        public void openImage(String img){
        	
        	// 本地图片
			UMImage image = new UMImage(WebViewssActivity.this,R.drawable.imeili_logo);
			
			// 网页
			UMWeb web = new UMWeb("http://www.baidu.com");
			// The img argument passed from the page is not used. This panel shares a fixed address
			// with its own logo and description, and its target list also includes Sina Weibo.
			web.setTitle("分享领红包");
			web.setThumb(image); // 缩略图

			web.setDescription("i美丽");
			new ShareAction(WebViewssActivity.this)
					.withMedia(web)
					.setDisplayList(SHARE_MEDIA.SINA,SHARE_MEDIA.QQ,
							SHARE_MEDIA.WEIXIN, 
							SHARE_MEDIA.WEIXIN_CIRCLE,
							SHARE_MEDIA.QZONE)
					.setCallback(shareListener).open();
        	
        }
    }
	
	/**
	 * Builds a javascript: URL that looks up the element with id fx and sets its onclick to pass
	 * the element's href to imagelistner.openImage, so the page must contain that element.
	 */
	private void injectShareClick(){  
	    // 注入脚本，点击时调用 imagelistner.openImage
	   String jsStr="javascript:(function(){"+  
	        	"var fx = document.getElementById(\"fx\");"+
	            "     fx.onclick=function()"+  
	            "      {"+  
	            "          window.imagelistner.openImage(this.href);"+
	            "      }"+  
	            "  })()";  
	    // Loading a javascript: URL runs the script in the current document rather than navigating
	    // away from it.
	    webView_wv.loadUrl(jsStr);  
	}
	
	/**
	 * Creates the CookieSyncManager that older platform versions require, turns cookie acceptance
	 * on and drops session cookies, so the page starts without a previous session.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public void synCookies () {
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeSessionCookie();// 移除
	}
	
	/**
	 * Receives the outcome of every share panel opened here and reports it in a long toast.
	 * onError appends the throwable's message to the failure text.
	 */
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(WebViewssActivity.this, "分享成功", Toast.LENGTH_LONG)
					.show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(WebViewssActivity.this, "分享失败" + t.getMessage(),
					Toast.LENGTH_LONG).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(WebViewssActivity.this, "分享取消", Toast.LENGTH_LONG)
					.show();
		}
	};

	
}
