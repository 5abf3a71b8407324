/*
 * Binds a phone number to an account that arrives through the user_id and user_token extras, then
 * switches the app to HomeActivity. The send button requests an SMS code, and the submit button
 * posts the phone number together with that code. Both first run validatePhone, which also stores
 * the entered number in phoneText for the request that follows. Only a successful bind writes the
 * returned id and token into the "user" preferences, so until then the account is held by this
 * screen alone.
 */
package com.alveno.qzmy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alveno.qzmy.customview.SDSendValidateButton;
import com.alveno.qzmy.customview.SDSimpleTitleView;
import com.alveno.qzmy.modle.BaseModel;
import com.alveno.qzmy.modle.UserModel;
import com.alveno.qzmy.modle.act.Act_UserModel;
import com.alveno.qzmy.utils.SDToast;
import com.alveno.qzmy.utils.SDValidateUtil;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方登录后绑定手机号
 */
public class MobilActivity extends BaseActivity {
    private SDSimpleTitleView titleView;
    private EditText phone;
    private EditText yzm;
    private SDSendValidateButton code;
    private Button btn;
    /**
     * Taken from the launching intent, not from preferences. The bind request authenticates with
     * these two values.
     */
    private int user_id;
    private String user_token;
    private String phoneText;
    private String yzmText;
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobil);
        titleView = (SDSimpleTitleView) findViewById(R.id.mobil_title);
        phone = (EditText) findViewById(R.id.mobil_phone);
        yzm = (EditText) findViewById(R.id.mobil_yzm);
        code = (SDSendValidateButton) findViewById(R.id.mobil_send);
        btn = (Button) findViewById(R.id.mobil_btn);
        // Opened here but written only after a successful bind.
        preferences = getSharedPreferences("user", MODE_PRIVATE);
        user_id = getIntent().getIntExtra("user_id", 0);
        user_token = getIntent().getStringExtra("user_token");
        init();
    }

    private void init() {
        titleView.setTitle("绑定手机号");
        titleView.setLeftButtonImage(R.drawable.fanghui_hei, new SDSimpleTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View button) {
                finish();
            }
        }, null);
        // The label the send button shows when it can be pressed.
        code.setmEnableString("获取验证码");
        code.setmListener(new SDSendValidateButton.SDSendValidateButtonListener() {
            @Override
            public void onTick() {
            }

            @Override
            public void onClickSendValidateButton() {
                requesDataSms();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bindMobile();
            }
        });
    }

    private boolean validatePhone() {
        // Refreshes phoneText on every call, and both request methods read that field right after
        // a true result. Empty input and badly formatted input each get their own toast.
        phoneText = phone.getText().toString();
        if (TextUtils.isEmpty(phoneText)) {
            SDToast.showToast("手机号不能为空!");
            return false;
        } else if (!SDValidateUtil.isCellPhoneNumber(phoneText)) {
            SDToast.showToast("手机号格式不正确!");
            return false;
        }
        return true;
    }

    /**
     * 获取验证码
     */
    private void requesDataSms() {
        // The countdown starts as soon as the number passes validation, before the server answers.
        // It is not stopped here if the send fails.
        if (validatePhone()) {
            code.startTickWork();
            Map<String, String> params = new HashMap<String, String>();
            params.put("mobile", phoneText);
            UtilsOKHttp.getInstance().post("https://server.example/Qizhuang/Login/sendsms", params, new UtilsOKHttp.OKCallback() {
                @Override
                public void onSuccess(String result) {
                    BaseModel actModel = JSON.parseObject(result, BaseModel.class);
                    if (actModel.getStatus() == 200) {
                        SDToast.showToast("获取验证码成功");
                    } else {
                        SDToast.showToast(actModel.getInfo());
                    }
                }

                @Override
                public void onFail(String failResult) {
                }
            });
        }
    }

    /**
     * 绑定手机号
     */
    private void bindMobile() {
        // The phone number is checked first and the code second, so a bad number is reported even
        // when the code field is empty too.
        yzmText = yzm.getText().toString();
        if (!validatePhone()) {
            return;
        }
        if (TextUtils.isEmpty(yzmText)) {
            SDToast.showToast("验证码不能为空!");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id + "");
        params.put("user_token", user_token);
        params.put("mobile", phoneText);
        params.put("yzm", yzmText);
        UtilsOKHttp.getInstance().post("https://server.example/Qizhuang/Oauth/bind_mobile", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                Act_UserModel actModel = JSON.parseObject(result, Act_UserModel.class);
                if (actModel.getStatus() == 200) {
                    UserModel userModel = actModel.getData();
                    SharedPreferences.Editor et = preferences.edit();
                    // The returned id and token replace whatever "user" held. The other screens
                    // read the signed-in user from these two keys.
                    et.putInt("id", userModel.getUser_id());
                    et.putString("token", userModel.getUser_token());
                    et.commit();
                    SDToast.showToast("绑定成功");
                    Intent i = new Intent(MobilActivity.this, HomeActivity.class);
                    // NEW_TASK together with CLEAR_TASK empties the task, so pressing Back from
                    // HomeActivity cannot return to this screen or to anything opened before it.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    finish();
                } else {
                    // A failed bind keeps the entered phone number and code so the user can retry.
                    SDToast.showToast(actModel.getInfo());
                }
            }

            @Override
            public void onFail(String failResult) {
            }
        });
    }
}
