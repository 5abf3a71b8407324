/*
 * Launch screen that asks the backend for a start-page image and then routes the user to
 * HomeActivity when a non-empty token is saved under "user", or to LoginActivity otherwise. On a
 * successful reply it shows a SplashView with a bundled drawable and a duration argument of 5,
 * routes when the splash is dismissed, and passes the server's start image to updateSplashData. On
 * a failed request, startMain waits 3000 ms on a background thread before doing the same routing.
 */
package com.alveno.qzmy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.jkyeo.splashview.SplashView;
import com.alveno.qzmy.modle.InitModel;
import com.alveno.qzmy.modle.act.ActInitModel;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.util.HashMap;

public class InitActivity extends BaseActivity {

    private ImageView imageView;
    private ActInitModel actInitMode;
    private SharedPreferences preferences;

    private String token;
    private int id;
    private SharedPreferences.Editor et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_init);
        // The token defaults to empty, which selects the login route on both paths.
        if (getSharedPreferences("user", Context.MODE_PRIVATE) != null) {
            preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
            id = preferences.getInt("id", 0);
            token = preferences.getString("token", "");
        }

        imageView = (ImageView) findViewById(R.id.act_init_txt_msg);

        RequesData();

    }

    /**
     * 延时 3 秒后根据登录状态跳转
     */
    private void startMain() {
        // The wait runs on a new thread so the calling thread is not blocked; routing and finish
        // are then called from that thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Thread.sleep is static, so this pauses the new thread for 3000 ms. An
                    // interrupt skips routing and only prints the trace.
                    Thread.currentThread().sleep(3000);
                    if (token != null && !token.equals("")) {
                        Intent intent = new Intent();
                        intent.setClass(InitActivity.this, HomeActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(InitActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }


    private void RequesData() {
        // Empty parameter map, so the request carries no user data.
        HashMap<String, String> params = new HashMap<>();
        UtilsOKHttp.getInstance().post("https://backend.example/Qizhuang/Login/start_page", params,
                new UtilsOKHttp.OKCallback() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("casa", result);
                        InitModel initModel = JSON.parseObject(result, InitModel.class);
                        ActInitModel actInitMode = initModel.getData();
                        // Routing waits for the splash's dismiss callback; image clicks are only
                        // logged.
                        SplashView.showSplashView(InitActivity.this, 5, R.drawable.qidongye, new SplashView.OnSplashViewActionListener() {
                            @Override
                            public void onSplashImageClick(String actionUrl) {
                                Log.d("SplashView", "img clicked. actionUrl: " + actionUrl);
                            }

                            @Override
                            public void onSplashViewDismiss(boolean initiativeDismiss) {
                                Log.d("SplashView", "dismissed, initiativeDismiss: " + initiativeDismiss);
                                if (token != null && !token.equals("")) {
                                    Intent intent = new Intent();
                                    intent.setClass(InitActivity.this, HomeActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Intent intent = new Intent();
                                    intent.setClass(InitActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        });
                        // Passes the start image from the reply to SplashView, together with an
                        // action address.
                        SplashView.updateSplashData(InitActivity.this, actInitMode.getStart_img(), "https://splash.example");
                    }

                    @Override
                    public void onFail(String failResult) {
                        // No splash is shown on failure; the fixed 3-second wait takes its place
                        // before routing.
                        startMain();
                    }
                });
    }
}
