/*
 * One screen serves three flows, chosen by the "register" intent extra: "registera" signs up,
 * "password" resets the login password, and any other non-empty value sets a six-digit transaction
 * password. init retitles and reshapes the form for the flow, and the submit button sends the
 * click to initRegister, ForgetPassword or SetPayPassword. Each of these first runs a validator,
 * which also copies the field texts into the String fields that the request then reads. The
 * send-code button goes through requesDataSms, which checks the phone number, starts the countdown
 * and asks the server for an SMS code. A successful sign-up or reset opens LoginActivity and
 * closes this screen.
 */
package com.alveno.qzmy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alveno.qzmy.customview.SDSendValidateButton;
import com.alveno.qzmy.customview.SDSimpleTitlesView;
import com.alveno.qzmy.modle.BaseModel;
import com.alveno.qzmy.utils.SDToast;
import com.alveno.qzmy.utils.SDValidateUtil;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册/忘记密码
 */

public class RegisterActivity extends Activity {
    private SDSimpleTitlesView registertitle;
    private TextView service;
    private Button register;
    private EditText yzm;
    private EditText phone;
    /**
     * These four texts are filled only by the validators. Each request must therefore run after
     * its validator returns true, or it would send stale or null values.
     */
    private String yzmText;
    private String phoneText;
    private String passwordText;
    private String password2Text;
    private EditText password;
    private EditText password2;
    /**
     * Stays null when the extra is missing. The form then keeps its default layout and the submit
     * button does nothing.
     */
    private String flag;
    private SDSendValidateButton code;
    private LinearLayout ll;
    private TextView tv;
    private SharedPreferences preferences;
    private String token;
    /**
     * The id and token are sent only by SetPayPassword. The sign-up and reset flows send no user
     * credentials.
     */
    private int id;
    private CheckBox checkBox;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        registertitle = (SDSimpleTitlesView) findViewById(R.id.register_title);
        service = (TextView) findViewById(R.id.service);
        register = (Button) findViewById(R.id.register);
        code = (SDSendValidateButton) findViewById(R.id.act_registe_btn_sand_validate);
        yzm = (EditText) findViewById(R.id.registre_etyzm);
        phone = (EditText) findViewById(R.id.registre_phone);
        password = (EditText) findViewById(R.id.registre_password);
        password2 = (EditText) findViewById(R.id.registre_password2);
        ll = (LinearLayout) findViewById(R.id.register_ll);
        tv = (TextView) findViewById(R.id.register_tv);

        checkBox= (CheckBox) findViewById(R.id.agree_provision_chk);

        // getStringExtra returns null when the extra is absent, so flag is left null in that case.
        if (getIntent().getStringExtra("register")!=null){
            flag=getIntent().getStringExtra("register");
        }
        if ((getSharedPreferences("user", Context.MODE_PRIVATE))!=null){
            preferences=getSharedPreferences("user", Context.MODE_PRIVATE);
            id=preferences.getInt("id",0);
            token=preferences.getString("token","");
        }
        init();
        initSendValidateButton();

    }

    /**
     * 发送验证码
     */
    private void initSendValidateButton() {
        code.setmEnableString("获取验证码");
        // onTick is left empty. Only the click callback does any work, and the countdown itself is
        // started in requesDataSms.
        code.setmListener(new SDSendValidateButton.SDSendValidateButtonListener() {
            @Override
            public void onTick() {
            }

            @Override
            public void onClickSendValidateButton() {
                // 点击获取验证码的点击操作函数
                    requesDataSms();

            }
        });
    }
    public void init(){

        // The title and form depend only on flag. Sign-up keeps the default layout, and the other
        // two flows hide register_ll and relabel the button.
        if (flag!=null&&!flag.equals("")){
            if (flag.equals("registera")){
                registertitle.setTitle("注册");
            }else if (flag.equals("password")){
                registertitle.setTitle("忘记密码");
                register.setText("确定");
                ll.setVisibility(View.GONE);
            }else {
                registertitle.setTitle("交易密码");
                register.setText("确定");
                tv.setText("交易密码");
                password.setHint("请输入交易密码");
                // The transaction-password field switches to a numeric keyboard and is capped at 6
                // characters.
                password.setInputType(InputType.TYPE_CLASS_NUMBER);
                password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                ll.setVisibility(View.GONE);
            }
        }

        registertitle.setLeftButtonImage(R.drawable.fanghui_bai, new SDSimpleTitlesView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View button) {
                RegisterActivity.this.finish();
            }
        }, null);
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The submit button uses the same branching as the layout setup above. An empty or
                // missing flag makes the click do nothing.
                if (flag!=null&&!flag.equals("")){
                    if (flag.equals("registera")){
                        // Sign-up goes ahead only with the agreement box ticked; otherwise a toast
                        // asks the user to tick it.
                        if (checkBox.isChecked()) {
                            initRegister();
                        }else{
                            SDToast.showToast("请先勾选服务协议");
                        }
                    }else if (flag.equals("password")){
                        ForgetPassword();
                    }
                    else{
                        registertitle.setTitle("交易密码");
                        SetPayPassword();
                    }
                }

            }
        });
        service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The service link opens the agreement screen on top of this one, so returning
                // keeps the form's contents.
                Intent intent=new Intent(RegisterActivity.this,ServiceAgreementActivity.class);
                    startActivity(intent);
            }
        });
    }

    /**
     * 注册不校验交易密码
     * @return boolean
     */
    private boolean validateRegisteParams() {
        // This local flag shadows the String field flag and exists only to carry this method's
        // result.
        boolean flag = false;

        phoneText = phone.getText().toString();
        passwordText = password.getText().toString();
        password2Text = password2.getText().toString();
        yzmText = yzm.getText().toString();
        // The checks run in a fixed order: code, password, repeated password, empty phone, phone
        // format, then matching passwords. Only the first failure is toasted. For example, with an
        // empty code and an empty phone, only the code message shows.
        if (TextUtils.isEmpty(yzmText)) {
            SDToast.showToast("验证码不能为空!");
        } else if (TextUtils.isEmpty(passwordText)) {
            SDToast.showToast("密码不能为空!");
        } else if (TextUtils.isEmpty(password2Text)) {
            SDToast.showToast("再次输入密码不能为空!");
        } else if (TextUtils.isEmpty(phoneText)) {
            SDToast.showToast("手机号不能为空!");
        } else if (!SDValidateUtil.isCellPhoneNumber(phoneText)) {
            SDToast.showToast("手机号格式不正确!");
        } else if (!passwordText.equals(password2Text)) {
            SDToast.showToast("两次密码不一致!");
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 交易密码修改校验
     * @return boolean
     */
    private boolean validatePayPassParams() {
        boolean flag = false;
        phoneText = phone.getText().toString();
        passwordText = password.getText().toString();
        password2Text = password2.getText().toString();
        yzmText = yzm.getText().toString();
        if (TextUtils.isEmpty(yzmText)) {
            SDToast.showToast("验证码不能为空!");
        } else {
            // These filters are installed at submit time and constrain later typing. The texts
            // already read above are not changed. DigitsKeyListener(false, true) lets password2
            // accept digits and a decimal point but no sign.
            password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            password2.setKeyListener(new DigitsKeyListener(false, true));
            // The length test only shows a toast. The result is still decided by the checks below.
            if (password.length()>6){
                SDToast.showToast("交易密码只能为六位数字");
            }
            if (TextUtils.isEmpty(passwordText)) {
                SDToast.showToast("密码不能为空!");
            } else if (TextUtils.isEmpty(password2Text)) {
                SDToast.showToast("再次输入密码不能为空!");
            } else if (TextUtils.isEmpty(phoneText)) {
                SDToast.showToast("手机号不能为空!");
            } else if (!SDValidateUtil.isCellPhoneNumber(phoneText)) {
                SDToast.showToast("手机号格式不正确!");
            } else if (!passwordText.equals(password2Text)) {
                SDToast.showToast("两次密码不一致!");
            } else {
                flag = true;
            }
        }
        return flag;
    }
    private void initRegister() {
        if (validateRegisteParams()){
            // The reply is read as a BaseModel, and status 200 means success. Any other status
            // shows the server's info text and leaves the user on the form.
            Map<String,String> params=new HashMap<String,String>();
            params.put("mobile",phoneText);
            params.put("yzm",yzmText);
            params.put("user_pass",passwordText);
            params.put("reuser_pass",password2Text);
            UtilsOKHttp.getInstance().post("https://admin.shop.example/Qizhuang/Login/onregister", params, new UtilsOKHttp.OKCallback() {
                @Override
                public void onSuccess(String result) {
                        BaseModel actModel=JSON.parseObject(result, BaseModel.class);
                    if (actModel.getStatus()==200){
                        SDToast.showToast("注册成功");
                        Intent intent=new Intent(RegisterActivity.this,LoginActivity.class);
                        startActivity(intent);
                        RegisterActivity.this.finish();

                    }else {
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
     * 忘记密码
     */
    private void ForgetPassword() {

        // The reset uses the same fields as sign-up, so it reuses the sign-up validator, including
        // the password-match check.
        if (validateRegisteParams()){
            Map<String,String> params=new HashMap<String,String>();
            params.put("mobile",phoneText);
            params.put("yzm",yzmText);
            params.put("user_pass",passwordText);
            params.put("reuser_pass",password2Text);
            UtilsOKHttp.getInstance().post("https://admin.shop.example/Qizhuang/Login/onforgetpass", params, new UtilsOKHttp.OKCallback() {
                @Override
                public void onSuccess(String result) {
                    BaseModel actModel=JSON.parseObject(result, BaseModel.class);
                    if (actModel.getStatus()==200){
                        SDToast.showToast("修改密码成功");
                        // Like sign-up, a successful reset sends the user to LoginActivity and
                        // closes this screen.
                        Intent intent=new Intent(RegisterActivity.this,LoginActivity.class);
                        startActivity(intent);
                        RegisterActivity.this.finish();

                    }else {
                        SDToast.showToast(actModel.getInfo());
                    }
                }

                @Override
                public void onFail(String failResult) {
                    SDToast.showToast("bbbbb");
                }
            });
        }
    }
    /**
     * 设置交易密码
     */
    private void SetPayPassword() {
        if (validatePayPassParams()){
            Map<String,String> params=new HashMap<String,String>();
            // Unlike the other two flows, this request also carries the stored user id and token,
            // with the id sent as a decimal string.
            params.put("user_id",id+"");
            params.put("user_token",token);
            params.put("mobile",phoneText);
            params.put("yzm",yzmText);
            params.put("pay_pass",passwordText);
            params.put("repay_pass",password2Text);
            UtilsOKHttp.getInstance().post("https://admin.shop.example/Qizhuang/Index/setpay_pass", params, new UtilsOKHttp.OKCallback() {
                @Override
                public void onSuccess(String result) {
                    BaseModel actModel=JSON.parseObject(result, BaseModel.class);
                    if (actModel.getStatus()==200){
                        SDToast.showToast("设置交易密码成功");
                        // On success the screen just closes and returns to whatever opened it,
                        // without a login screen.
                        RegisterActivity.this.finish();

                    }else {
                        SDToast.showToast(actModel.getInfo());
                    }
                }

                @Override
                public void onFail(String failResult) {
                    SDToast.showToast("bbbbb");
                }
            });
        }
    }

    /**
     * 获取验证码
     */
    private void requesDataSms() {
        // The countdown starts before the request is sent. It therefore runs whether or not the
        // server later accepts the number.
        if (validatePhone()) {
            code.startTickWork();
            Map<String, String> params = new HashMap<String, String>();
            params.put("mobile", phoneText);
            UtilsOKHttp.getInstance().post("https://admin.shop.example/Qizhuang/Login/sendsms", params, new UtilsOKHttp.OKCallback() {
                @Override
                public void onSuccess(String result) {
                    // A status of 200 confirms the code was sent; any other status shows the
                    // server's info text.
                    BaseModel actModel = JSON.parseObject(result, BaseModel.class);
                    if (actModel.getStatus()==200){
                        SDToast.showToast("获取验证码成功");
                    }else {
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
     * Besides checking the number, this stores it in phoneText, which the SMS request then sends.
     */
    private boolean validatePhone() {
        boolean flag = false;
        phoneText = phone.getText().toString();

        if (TextUtils.isEmpty(phoneText)) {
            SDToast.showToast("手机号不能为空!");
        } else if (!SDValidateUtil.isCellPhoneNumber(phoneText)) {
            SDToast.showToast("手机号格式不正确!");
        } else {
            flag = true;
        }
        return flag;
    }

}
