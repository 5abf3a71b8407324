/*
 * Loads the logged-in user's profile into editable fields and posts the edited nickname, name,
 * birthday and email back. onCreate reads the id and token from the "user" preferences and wires
 * the title, date picker and save button in init. It fetches the profile only when a token exists.
 * Both requests pass any non-200 answer to Relogin, which sends session errors to the login screen
 * and otherwise shows the server's message. The birthday field is filled through CustomDatePicker,
 * keeping only the date part of the chosen time.
 */
package com.alveno.qzmy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alveno.qzmy.customview.CustomDatePicker;
import com.alveno.qzmy.customview.RoundImageView;
import com.alveno.qzmy.customview.SDSimpleTitleView;
import com.alveno.qzmy.modle.AdminModel;
import com.alveno.qzmy.modle.BaseModel;
import com.alveno.qzmy.modle.act.ActAdminModel;
import com.alveno.qzmy.utils.SDToast;
import com.alveno.qzmy.utils.UtilsOKHttp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 个人资料
 */
public class PersonalDataActivity extends BaseActivity {
    private SDSimpleTitleView titleView;
    private RoundImageView head;
    private EditText nicename;
    private EditText name;
    private TextView mobile;
    private TextView birthday;
    private EditText email;
    private Button save;
    private SharedPreferences preferences;
    private int id;
    private String token;
    /**
     * Profile from the last successful load; saving reads the on-screen fields, not this object.
     */
    private ActAdminModel actAdminModel;
    private CustomDatePicker customDatePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        titleView = (SDSimpleTitleView) findViewById(R.id.personal_title);
        head = (RoundImageView) findViewById(R.id.personal_head);
        nicename = (EditText) findViewById(R.id.personal_nicename);
        name = (EditText) findViewById(R.id.personal_name);
        mobile = (TextView) findViewById(R.id.personal_mobile);
        birthday = (TextView) findViewById(R.id.personal_birthday);
        email = (EditText) findViewById(R.id.personal_email);
        save = (Button) findViewById(R.id.personal_save);
        if (getSharedPreferences("user", MODE_PRIVATE) != null) {
            preferences = getSharedPreferences("user", MODE_PRIVATE);
            id = preferences.getInt("id", 0);
            token = preferences.getString("token", "");
        }
        init();
        // Without a token nothing is fetched and the fields stay empty, though save still posts
        // with the empty token.
        if (token != null && !token.equals("")) {
            RequesData();
        }
    }

    private void init() {
        titleView.setTitle("个人资料");
        titleView.setLeftButtonImage(R.drawable.fanghui_hei, new SDSimpleTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View button) {
                finish();
            }
        }, null);
        // The picker range runs from 1960-01-01 00:00 up to the current minute, in the same
        // yyyy-MM-dd HH:mm pattern the picker takes.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // The picker returns date and time, e.g. "1990-05-12 00:00"; only the part before
                // the space is kept, so the field and the saved birthday hold just the date.
                birthday.setText(time.split(" ")[0]);
            }
        }, "1960-01-01 00:00", now);
        customDatePicker.showSpecificTime(false);
        customDatePicker.setIsLoop(false);
        birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String b = birthday.getText().toString();
                // The picker expects a full time string, so a stored date gets " 00:00" appended
                // and an empty field opens at 1990-01-01.
                customDatePicker.show(TextUtils.isEmpty(b) ? "1990-01-01 00:00" : b + " 00:00");
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveData();
            }
        });
    }

    //个人信息
    private void RequesData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", id + "");
        params.put("user_token", token);
        UtilsOKHttp.getInstance().post("https://server.example/Qizhuang/My/my_indx", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                AdminModel actModel = JSON.parseObject(result, AdminModel.class);
                // Status 200 fills every field from the returned data, and ImageLoader loads the
                // head image into the round view; any other status goes to Relogin.
                if (actModel.getStatus() == 200) {
                    actAdminModel = actModel.getData();
                    nicename.setText(actAdminModel.getUser_nicename());
                    name.setText(actAdminModel.getName());
                    mobile.setText(actAdminModel.getMobile());
                    birthday.setText(actAdminModel.getBirthday());
                    email.setText(actAdminModel.getUser_email());
                    ImageLoader.getInstance().displayImage(actAdminModel.getHead_img(), head);
                } else {
                    Relogin(actModel);
                }
            }

            @Override
            public void onFail(String failResult) {
            }
        });
    }

    //保存个人信息
    private void SaveData() {
        // Only the nickname is required; name, birthday and email may be sent empty.
        if (TextUtils.isEmpty(nicename.getText().toString())) {
            SDToast.showToast("昵称不能为空!");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", id + "");
        params.put("user_token", token);
        params.put("user_nicename", nicename.getText().toString());
        params.put("name", name.getText().toString());
        params.put("birthday", birthday.getText().toString());
        params.put("user_email", email.getText().toString());
        UtilsOKHttp.getInstance().post("https://server.example/Qizhuang/My/edit_profile", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                BaseModel actModel = JSON.parseObject(result, BaseModel.class);
                // On success the screen closes after the toast; any other status goes to Relogin.
                if (actModel.getStatus() == 200) {
                    SDToast.showToast("保存成功");
                    finish();
                } else {
                    Relogin(actModel);
                }
            }

            @Override
            public void onFail(String failResult) {
            }
        });
    }

    private void Relogin(BaseModel actModel) {
        // Statuses 90002, 90003 and 90004 all open the login screen and close this one, differing
        // only in the message; any other status just shows the server's info text.
        if (actModel.getStatus() == 90002 || actModel.getStatus() == 90003) {
            SDToast.showToast("登录异常请重新登录");
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else if (actModel.getStatus() == 90004) {
            SDToast.showToast("登录失效请重新登录");
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            SDToast.showToast(actModel.getInfo());
        }
    }
}
