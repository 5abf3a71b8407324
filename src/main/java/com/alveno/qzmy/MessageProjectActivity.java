/*
 * Shows one notice passed as the serializable "model" extra from MessageActivity: title, formatted
 * creation time and an HTML body. The delete button posts act "del" with that notice's id plus the
 * user id and token from the "user" preferences, and on status 200 opens a new MessageActivity.
 * The back button also starts a new MessageActivity rather than only finishing, because
 * MessageActivity finished itself when it opened this screen.
 */
package com.alveno.qzmy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alveno.qzmy.customview.SDSimpleTitleView;
import com.alveno.qzmy.modle.BaseModel;
import com.alveno.qzmy.modle.act.ActMessageModel;
import com.alveno.qzmy.utils.DateUtils;
import com.alveno.qzmy.utils.SDToast;
import com.alveno.qzmy.utils.URLImageParser;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.util.HashMap;

/**
 * 消息详情 界面
 */
public class MessageProjectActivity extends BaseActivity {
	private SDSimpleTitleView titleView;
	private TextView title;
	private TextView time;
	private TextView content;
	private int id;
	private SharedPreferences preferences;
	private ActMessageModel actMessageModel;
	private int stores_id;
	private String token;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messageproject);
		titleView=(SDSimpleTitleView) findViewById(R.id.messagepro_title);
		title=(TextView) findViewById(R.id.title);
		time=(TextView) findViewById(R.id.time);
		content=(TextView) findViewById(R.id.content);
		if(getSharedPreferences("user", MODE_PRIVATE)!=null){
			preferences = getSharedPreferences("user", MODE_PRIVATE);
			id = preferences.getInt("id", 0);
			token = preferences.getString("token", "");
		}
		// The "model" extra is required: title, time, content and the delete request all read from
		// it.
		actMessageModel=(ActMessageModel) getIntent().getSerializableExtra("model");
		title.setText(actMessageModel.getTitle());
		time.setText(DateUtils.getDateToString(actMessageModel.getCreate_time()));
		// Html.fromHtml calls the URLImageParser built on the content view for each img tag; no
		// tag handler is given.
		content.setText(Html.fromHtml(actMessageModel.getNotice(), new URLImageParser(content), null));
		init();
	}
	private void init(){
		titleView.setTitle("消息内容");
		titleView.setLeftButtonImage(R.drawable.fanghui_hei, new SDSimpleTitleView.OnLeftButtonClickListener() {
			@Override
			public void onLeftBtnClick(View button) {
				Intent intent=new Intent(MessageProjectActivity.this,MessageActivity.class);
				startActivity(intent);
				finish();
			}
		}, null);
		titleView.setRightButtonText("删除", new SDSimpleTitleView.OnRightButtonClickListener() {
			@Override
			public void onRightBtnClick(View button) {
				DeleteData();//删除消息
			}
		},null,null);
	}
	//删除消息
	private void DeleteData() {
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("user_id",id+"");
		params.put("user_token",token);
		params.put("act","del");
		// notice_id names the single notice to remove, unlike the list screen's delall, which
		// sends it empty.
		params.put("notice_id",""+actMessageModel.getId());
		UtilsOKHttp.getInstance().post("https://api.example/Qizhuang/My/my_notice", params, new UtilsOKHttp.OKCallback() {
			@Override
			public void onSuccess(String s) {
				BaseModel actModel=JSON.parseObject(s,BaseModel.class);
				if(actModel.getStatus()==200){
					SDToast.showToast("删除成功");
					Intent intent =new Intent(MessageProjectActivity.this, MessageActivity.class);
					startActivity(intent );
					finish();
				}
			}

			@Override
			public void onFail(String s) {


			}
		});

	}
}
