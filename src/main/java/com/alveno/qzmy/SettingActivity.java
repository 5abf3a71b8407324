/*
 * Settings screen that opens the login password, payment password and about pages and logs the
 * user out. Logging out deletes id and token from the "user" preferences and restarts at
 * LoginActivity in a fresh task.
 */
package com.alveno.qzmy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alveno.qzmy.customview.SDSimpleTitleView;
import com.alveno.qzmy.utils.SDToast;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {
    private SDSimpleTitleView titleView;
    private RelativeLayout loginpassword;
    private RelativeLayout paypassword;
    private RelativeLayout about;
    private Button logout;
    /**
     * The same "user" preferences the other screens read id and token from.
     */
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        titleView = (SDSimpleTitleView) findViewById(R.id.setting_title);
        loginpassword = (RelativeLayout) findViewById(R.id.setting_loginpassword);
        paypassword = (RelativeLayout) findViewById(R.id.setting_paypassword);
        about = (RelativeLayout) findViewById(R.id.setting_about);
        logout = (Button) findViewById(R.id.setting_logout);
        preferences = getSharedPreferences("user", MODE_PRIVATE);
        init();
    }

    private void init() {
        titleView.setTitle("设置");
        titleView.setLeftButtonImage(R.drawable.fanghui_hei, new SDSimpleTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View button) {
                finish();
            }
        }, null);
        loginpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(SettingActivity.this, LoginPassword.class);
                startActivity(i);
            }
        });
        paypassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The payment password screen reuses RegisterActivity, told apart by the register
                // extra.
                Intent i = new Intent(SettingActivity.this, RegisterActivity.class);
                i.putExtra("register", "paypassword");
                startActivity(i);
            }
        });
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(SettingActivity.this, AboutUsActivity.class);
                startActivity(i);
            }
        });
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor et = preferences.edit();
                // Only id and token are removed; other entries in "user" remain. Screens that read
                // a missing token as empty then skip their requests or send the user to log in.
                et.remove("id");
                et.remove("token");
                // commit writes synchronously, so the login screen starts with the entries already
                // gone.
                et.commit();
                SDToast.showToast("已退出登录");
                Intent i = new Intent(SettingActivity.this, LoginActivity.class);
                // NEW_TASK with CLEAR_TASK removes every activity in the task, so back from the
                // login screen cannot return to screens of the logged-out user.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
            }
        });
    }
}
