/*
 * Shows a fixed screen whose back image button closes it and whose layout row opens the service
 * agreement screen. No data is loaded, and views are looked up in onCreate before init attaches
 * the listeners that use them.
 */
package com.alveno.qzmy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.alveno.qzmy.customview.SDSimpleTitleView;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {
    private SDSimpleTitleView titleView;
    private RelativeLayout rl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        titleView = (SDSimpleTitleView) findViewById(R.id.about_us_title);
        rl = (RelativeLayout) findViewById(R.id.about_us_rl);
        init();
    }
    private void init() {
        titleView.setTitle("关于我们");
        titleView.setLeftButtonImage(R.drawable.fanghui_hei, new SDSimpleTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View button) {
                finish();
            }
        },null);
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement screen is started on top of this one, so going back from it
                // returns here.
                Intent i =new Intent(AboutUsActivity.this,ServiceAgreementActivity.class);
                startActivity(i);
            }
        });
    }

}
