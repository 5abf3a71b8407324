/*
 * Signs a user in either with phone number and password or through a QQ or WeChat authorization
 * obtained from the Umeng share API. On success it stores the returned user id and token in the
 * private "user" preferences and opens HomeActivity. onCreate binds the views, sets the share
 * config and calls init, which wires every click listener. The login button shows a loading dialog
 * before initLogin validates the form, and each failure path in validation and in the phone-login
 * response dismisses that shared dialog. Third-party login flows from the platform callback in
 * authListener to initOauthLogin, and onActivityResult must forward results for that callback to
 * fire.
 */
package com.alveno.qzmy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;
import com.alveno.qzmy.customview.SDSimpleTitlesView;
import com.alveno.qzmy.modle.BaseModel;
import com.alveno.qzmy.modle.UserModel;
import com.alveno.qzmy.modle.act.ActQQModel;
import com.alveno.qzmy.modle.act.Act_UserModel;
import com.alveno.qzmy.utils.DialogUtil;
import com.alveno.qzmy.utils.SDToast;
import com.alveno.qzmy.utils.SDValidateUtil;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.database.FinalDb;

/**
 * 用户登录界面
 */
public class LoginActivity extends Activity {
	private SDSimpleTitlesView titleView;
	private TextView register;
	private TextView password;
	private ImageView qq;
	private ImageView weixin;
	private ImageView weibo;
	private EditText login_user;
	private EditText login_password;
	private FinalDb fd;
	private Tencent mTencent;
	private String APP_ID="YOUR_QQ_APP_ID";
	private SharedPreferences preferences;
	private UserModel userModel;
	private Button btn;
	private String phoneText;
	private String loginpassword;
	/**
	 * Assigned by the login button before validation; validateRegisteParams and the phone-login
	 * callbacks dismiss it, so it is null until the button has been pressed once.
	 */
	private Dialog nDialog;//进度条对话框
	private ActQQModel actqqModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		// Same file and keys ("id", "token") that MessageActivity and MessageProjectActivity read
		// to authenticate their requests.
		preferences=getSharedPreferences("user",MODE_PRIVATE);

		titleView=(SDSimpleTitlesView)findViewById(R.id.login_title);
		register=(TextView)findViewById(R.id.login_register);
		password=(TextView)findViewById(R.id.forgotpassword);
		qq=(ImageView)findViewById(R.id.imageView5);
		weixin=(ImageView)findViewById(R.id.imageView6);
		login_user=(EditText)findViewById(R.id.login_user);
		login_password=(EditText)findViewById(R.id.login_password);
		btn=(Button)findViewById(R.id.login_btn);

		fd=FinalDb.create(this);
		// Asks the share API to authorize before returning user info, so getPlatformInfo goes
		// through the platform sign-in and then reports to authListener.
		UMShareConfig config = new UMShareConfig();
		config.isNeedAuthOnGetUserInfo(true);
		UMShareAPI.get(this).setShareConfig(config);
		init();
	}
	public void init(){
		titleView.setTitle("登录");
		register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentRegister();
			}
		});
		password.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentForgetPassword();
			}
		});
		qq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The result arrives asynchronously in authListener.onComplete, not here.
				UMShareAPI.get(getApplication()).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, authListener);
			}
		});
		weixin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				UMShareAPI.get(getApplication()).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
			}
		});
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is shown before validation so that validateRegisteParams can dismiss
				// it when a field is rejected.
				DialogUtil mDialogUtil=new DialogUtil(LoginActivity.this);
				nDialog=mDialogUtil.showLoading("登录中...");
				initLogin();
			}
		});
	}




	/**
	 * Both navigation methods open RegisterActivity and differ only in the "register" extra, which
	 * is the only thing distinguishing the two requests.
	 */
	public void IntentRegister(){
		Intent i=new Intent(this,RegisterActivity.class);
		i.putExtra("register", "registera");
		startActivity(i);
	}

	public void IntentForgetPassword(){
		Intent i=new Intent(this,RegisterActivity.class);
		i.putExtra("register","password");
		startActivity(i);
	}

	/**
	 * onactivityresult授权回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The platform sign-in screen returns here; forwarding the result lets the share API
		// finish authorization and call authListener.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 手机登录
	 */
	private void initLogin() {
		// Nothing is sent when validation fails; the validator has already shown a toast and
		// closed the dialog.
		if (validateRegisteParams()) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("user_login", phoneText);
			params.put("user_pass", loginpassword);
			UtilsOKHttp.getInstance().post("https://api.example/Qizhuang/Login/onlogin", params, new UtilsOKHttp.OKCallback() {
				@Override
				public void onSuccess(String string) {
					// The response is parsed twice, as Act_UserModel for the user data and as
					// BaseModel for status and message; any status other than 200 shows the
					// server's info text and returns before preferences are touched.
					Act_UserModel actModel = JSON.parseObject(string, Act_UserModel.class);
					BaseModel baseModel = JSON.parseObject(string, BaseModel.class);
					if(baseModel.getStatus()!=200){
						SDToast.showToast(baseModel.getInfo());
						if(nDialog!=null){
							nDialog.dismiss();
						}
						return;
					}
					userModel=actModel.getData();
					// commit writes synchronously, so the id and token are stored before
					// HomeActivity starts and reads them.
					SharedPreferences.Editor et = preferences.edit();
					et.putInt("id", userModel.getUser_id());
					et.putString("token", userModel.getUser_token());
					et.commit();
					if (actModel.getStatus() == 200) {
						if(nDialog!=null){
							nDialog.dismiss();
						}
						SDToast.showToast("登录成功");
						Intent i=new Intent(LoginActivity.this,HomeActivity.class);
						startActivity(i);
						// Finishing removes the login screen from the back stack after a
						// successful sign-in.
						finish();
					}else{
						if(nDialog!=null){
							nDialog.dismiss();
						}
					}
				}

				@Override
				public void onFail(String string) {
					if(nDialog!=null){
						nDialog.dismiss();
					}
					SDToast.showToast("网络连接失败");
				}
			});
		}
	}

	/*
	 * 验证电话号码表单
	 */
	private boolean validateRegisteParams() {
		// Fields are checked in order: password empty, phone empty, phone format, so only the
		// first failing rule's toast appears; with both fields blank only the password message
		// shows. The field text is copied into phoneText and loginpassword, which initLogin then
		// sends.
		boolean isvalidate = false;
		// 手机号码非空验证
		phoneText = login_user.getText().toString();
		loginpassword = login_password.getText().toString();
		if (TextUtils.isEmpty(loginpassword)) {
			SDToast.showToast("密码不能为空!");
			if(nDialog!=null){
				nDialog.dismiss();
			}
		} else if (TextUtils.isEmpty(phoneText)) {
			SDToast.showToast("手机号不能为空!");
			if(nDialog!=null){
				nDialog.dismiss();
			}
		} else if (!SDValidateUtil.isCellPhoneNumber(phoneText)) {
			SDToast.showToast("手机号格式不正确!");
			if(nDialog!=null){
				nDialog.dismiss();
			}
		} else {
			isvalidate = true;
		}

		return isvalidate;
	}
	/**
	 * qq登录及第三方登录
	 * @param openid
	 * @param name
	 * @param profile_image_url
	 */
	private void initOauthLogin(String openid, String name, String profile_image_url) {
		// openid, name and head come from the map the share API delivered to authListener; type is
		// a fixed value for every platform.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("openid", openid);
		params.put("name", name);
		params.put("head", profile_image_url);
		params.put("type", "tencent");
		UtilsOKHttp.getInstance().post("https://api.example/Qizhuang/Oauth/index", params, new UtilsOKHttp.OKCallback() {

			@Override
			public void onSuccess(String string) {
				Act_UserModel actModel = JSON.parseObject(string, Act_UserModel.class);
				SDToast.showToast(actModel.getInfo());
				userModel=actModel.getData();
				// Status 201 hands the returned id and token to MobilActivity as extras without
				// saving them and leaves this activity open; 200 saves them like the phone login
				// and finishes. Any other status only shows the info toast from above.
				if (actModel.getStatus() == 201) {
					SDToast.showToast(actModel.getInfo());
					Intent i=new Intent(LoginActivity.this,MobilActivity.class);
					i.putExtra("user_id",userModel.getUser_id());
					i.putExtra("user_token",userModel.getUser_token());
					startActivity(i);
				}else if (actModel.getStatus() == 200) {
					SharedPreferences.Editor et = preferences.edit();
					et.putInt("id", userModel.getUser_id());
					et.putString("token", userModel.getUser_token());
					et.commit();
					SDToast.showToast("登录成功");
					Intent i=new Intent(LoginActivity.this,HomeActivity.class);
					startActivity(i);
					finish();
				}
			}

			@Override
			public void onFail(String arg0) {

			}
		});
	}
	/**
	 * Only onComplete acts: it pulls openid, name and profile_image_url from the platform result
	 * map and forwards them to initOauthLogin; a missing key is passed on as null.
	 */
	UMAuthListener authListener=new UMAuthListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {

		}

		@Override
		public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
			Log.i("casd",share_media.toString());
			String openid=map.get("openid");
			String name=map.get("name");
			String profile_image_url=map.get("profile_image_url");
			initOauthLogin(openid,name,profile_image_url);
		}

		@Override
		public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

		}

		@Override
		public void onCancel(SHARE_MEDIA share_media, int i) {

		}
	};

}
