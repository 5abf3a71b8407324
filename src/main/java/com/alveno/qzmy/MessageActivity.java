/*
 * Lists the user's notices and lets the user open one or clear them all. onCreate reads id and
 * token from the "user" preferences written at login and fetches the list only when a token
 * exists; RequesData posts act "list" and builds the adapter from the response. Tapping a row
 * passes that notice model to MessageProjectActivity and closes this screen. Clearing posts act
 * "delall" and, on status 200, sends a message to handler, which restarts this activity so the
 * list is fetched again.
 */
package com.alveno.qzmy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alveno.qzmy.addpter.MessageAdapter;
import com.alveno.qzmy.customview.SDSimpleTitleView;
import com.alveno.qzmy.modle.BaseModel;
import com.alveno.qzmy.modle.MessageModel;
import com.alveno.qzmy.modle.act.ActMessageModel;
import com.alveno.qzmy.utils.SDToast;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.util.HashMap;
import java.util.List;

/**
 * 消息提醒界面
 */
public class MessageActivity extends BaseActivity {
	private String name[]={"长高高","长答复","按时发放"};
	private ListView lv;
	private MessageAdapter messageAdapter;
	private SDSimpleTitleView titleView;
	private SharedPreferences preferences;
	private int id;
	private List<ActMessageModel> actMessageModels;
	private String token;
	private int stores_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		lv=(ListView) findViewById(R.id.act_my_coupon_lsv_coupons_message);
		titleView=(SDSimpleTitleView) findViewById(R.id.message_title);
		// With no stored token (default "") no request is made, so the list stays empty and
		// actMessageModels stays null.
		if(getSharedPreferences("user", MODE_PRIVATE)!=null){
			preferences = getSharedPreferences("user", MODE_PRIVATE);
			id = preferences.getInt("id", 0);
			token = preferences.getString("token", "");
		}
		if (token!=null && !token.equals("")) {
			RequesData();
		}
		init();
	}
	




	private void init() {
		titleView.setTitle("消息提醒");
		titleView.setLeftButtonImage(R.drawable.fanghui_hei, new SDSimpleTitleView.OnLeftButtonClickListener() {
			@Override
			public void onLeftBtnClick(View button) {
				finish();
			}
		}, null);
		titleView.setRightButtonText("清空", new SDSimpleTitleView.OnRightButtonClickListener() {
			@Override
			public void onRightBtnClick(View button) {
				DeleteData();//删除消息
			}
		},null,null);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				Intent intent=new Intent(MessageActivity.this,MessageProjectActivity.class);
				Bundle bundle=new Bundle();
				// arg2 is the row position and indexes actMessageModels, the same list the adapter
				// was built from, so rows exist only after RequesData succeeded.
				bundle.putSerializable("model",actMessageModels.get(arg2));
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});

	}
	//消息请求
	private void RequesData() {
		HashMap<String, String> params=new HashMap<String, String>();
		// An absent stored id is sent as "0"; notice_id is sent empty for both list and delall.
		params.put("user_id",id+"");
		params.put("user_token",token);
		params.put("act","list");
		params.put("notice_id","");
		UtilsOKHttp.getInstance().post("https://api.example/Qizhuang/My/my_notice", params, new UtilsOKHttp.OKCallback() {
			@Override
			public void onSuccess(String s) {
				MessageModel actModel= JSON.parseObject(s,MessageModel.class);
				actMessageModels=actModel.getData();
				messageAdapter=new MessageAdapter(actMessageModels, MessageActivity.this);
				lv.setAdapter(messageAdapter);

			}

			@Override
			public void onFail(String s) {

			}
		});
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there whatever thread
	 * the HTTP callback used. Message what 0 starts a fresh MessageActivity and finishes this one,
	 * rerunning onCreate and reloading the list.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			if(what==0){
				Intent intent =new Intent(MessageActivity.this, MessageActivity.class);
				startActivity(intent );
				finish();
			}
		}
	};

	//删除消息
	private void DeleteData() {
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("user_id",id+"");
		params.put("user_token",token);
		params.put("act","delall");
		params.put("notice_id","");
		UtilsOKHttp.getInstance().post("https://api.example/Qizhuang/My/my_notice", params, new UtilsOKHttp.OKCallback() {
			@Override
			public void onSuccess(String s) {
				BaseModel actModel=JSON.parseObject(s,BaseModel.class);
				// Any other status shows nothing and keeps the current list.
				if(actModel.getStatus()==200){
					SDToast.showToast("删除成功");
					Message message=Message.obtain();
					message.what=0;
					handler.sendMessage(message);
				}
			}

			@Override
			public void onFail(String s) {


			}
		});
	}
}
