/*
 * Sends a feedback text for the logged-in user and closes the page on success. The button first
 * checks that the trimmed text is not empty, and only then does RequesData post it with the saved
 * id and token. The response status picks between a success toast, a redirect to LoginActivity,
 * and the server's own message.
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
import com.alveno.qzmy.customview.SDSimpleTitleView;
import com.alveno.qzmy.modle.BaseModel;
import com.alveno.qzmy.utils.SDToast;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.util.HashMap;

/**
 * 投诉建议
 */
public class ComplaintsSuggestionsActivity extends BaseActivity {
    private SDSimpleTitleView titleView;
    private EditText et;
    private Button btn;
    private SharedPreferences preferences;
    private int id;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaints_suggestions);
        titleView = (SDSimpleTitleView) findViewById(R.id.complaints_title);
        et = (EditText) findViewById(R.id.complaints_et);
        btn = (Button) findViewById(R.id.complaints_btn);
        // With no saved user, id is 0 and token is empty. The request is still sent, and the
        // server's status decides what follows.
        if (getSharedPreferences("user", MODE_PRIVATE) != null) {
            preferences = getSharedPreferences("user", MODE_PRIVATE);
            id = preferences.getInt("id", 0);
            token = preferences.getString("token", "");
        }
        init();
    }

    private void init() {
        titleView.setTitle("投诉建议");
        titleView.setLeftButtonImage(R.drawable.fanghui_hei, new SDSimpleTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View button) {
                finish();
            }
        }, null);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the emptiness check uses the trimmed text. A field holding nothing but
                // spaces is rejected here.
                if (TextUtils.isEmpty(et.getText().toString().trim())) {
                    SDToast.showToast("请输入投诉或建议内容");
                } else {
                    RequesData();
                }
            }
        });
    }

    private void RequesData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", id + "");
        params.put("user_token", token);
        // Read again at send time, so the posted text is the field's current content with leading
        // and trailing spaces kept.
        params.put("content", et.getText().toString());
        UtilsOKHttp.getInstance().post("https://server.example/Qizhuang/My/feedback", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                BaseModel actModel = JSON.parseObject(result, BaseModel.class);
                // A 200 reply closes the page. 90002, 90003 and 90004 all open LoginActivity and
                // close this page; only the toast text differs between them. Any other status
                // shows the server's info and keeps the typed text for another try.
                if (actModel.getStatus() == 200) {
                    SDToast.showToast("提交成功");
                    finish();
                } else if (actModel.getStatus() == 90002 || actModel.getStatus() == 90003) {
                    SDToast.showToast("登录异常请重新登录");
                    startActivity(new Intent(ComplaintsSuggestionsActivity.this, LoginActivity.class));
                    finish();
                } else if (actModel.getStatus() == 90004) {
                    SDToast.showToast("登录失效请重新登录");
                    startActivity(new Intent(ComplaintsSuggestionsActivity.this, LoginActivity.class));
                    finish();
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
