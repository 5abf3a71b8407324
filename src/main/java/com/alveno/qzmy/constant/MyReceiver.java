/*
 * Handles JPush broadcast intents by comparing the action string: registration and custom-message
 * actions are only logged, a received notification has its title, alert and extra strings read
 * from the extras and logged, and an opened notification starts MessageActivity in a new task. Any
 * other action is logged as unhandled.
 */
package com.alveno.qzmy.constant;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alveno.qzmy.MessageActivity;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "MyReceiver";
	/**
	 * Fetched lazily on the first onReceive call and then kept for this receiver instance.
	 */
	private NotificationManager nm;
	@Override
	public void onReceive(Context context, Intent intent) {
		if (null == nm) {
			nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		Bundle bundle = intent.getExtras();
		
		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {//无作用
			Log.i(TAG, "JPush用户注册成功");

		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {//无作用
			Log.i(TAG, "接受到推送下来的自定义消息");
			

		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {//接受到推送下来的通知
			Log.i(TAG, "接受到推送下来的通知");
			receivingNotification(context,bundle);

		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {//用户点击打开通知
			Log.i(TAG, "用户点击打开了通知");
				
			Intent mIntent=new Intent(context,MessageActivity.class);
			// 从非Activity的Context启动需要新任务
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(mIntent);
			

		} else {
			// A null action also lands here, because each check calls equals on the literal.
			Log.i(TAG, "Unhandled intent - " + intent.getAction());
		}
	}
	
	private void receivingNotification(Context context, Bundle bundle){
        // Each lookup returns null when its key is absent, and the string concatenation logs that
        // as null.
        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");  
        Log.d(TAG, " title : " + title);  
        String message = bundle.getString("cn.jpush.android.ALERT");  
        Log.d(TAG, "message : " + message);  
        String extras = bundle.getString("cn.jpush.android.EXTRA");  
        Log.d(TAG, "extras : " + extras);  
   }

}
