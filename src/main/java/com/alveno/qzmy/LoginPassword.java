/*
 * Shows the login-password screen, whose only behaviour is a title-bar back button that finishes
 * the activity.
 */
package com.alveno.qzmy;

import android.os.Bundle;
import android.view.View;

import com.alveno.qzmy.customview.SDSimpleTitleView;

public class LoginPassword extends BaseActivity {
    private SDSimpleTitleView titleView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginpassword);
        titleView=(SDSimpleTitleView)findViewById(R.id.loginpassword_title);
        init();
    }
    private  void init(){
        titleView.setTitle("登录密码");
        titleView.setLeftButtonImage(R.drawable.fanghui_hei, new SDSimpleTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View button) {
                finish();
            }
        },null);
    }
}
