/*
 * Displays the courier name and tracking number passed in the "kuaidi" and "kuaidi_no" intent
 * extras, with a title-bar back button that finishes the activity.
 */
package com.alveno.qzmy;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alveno.qzmy.customview.SDSimpleTitleView;

public class LogisticsActivity extends BaseActivity {
    private SDSimpleTitleView titleView;
    private TextView logistics_kd;
    private TextView logistics_kd_no;
    private String kuaidi;
    private String kuaidi_no;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);
        titleView=(SDSimpleTitleView)findViewById(R.id.logistics_title);
        logistics_kd_no=(TextView)findViewById(R.id.logistics_kd_no);
        logistics_kd=(TextView)findViewById(R.id.logistics_kd);
        // Only the "kuaidi" extra picks the branch: when it is null or empty both views show the
        // no-information text even if "kuaidi_no" is present; otherwise both extras are shown as
        // given, and a missing "kuaidi_no" leaves that field empty.
        if(getIntent().getStringExtra("kuaidi")==null || getIntent().getStringExtra("kuaidi").equals("")){
            logistics_kd.setText("暂无物流信息");
            logistics_kd_no.setText("暂无物流信息");
        }else{
            kuaidi=getIntent().getStringExtra("kuaidi");
            kuaidi_no=getIntent().getStringExtra("kuaidi_no");
            logistics_kd.setText(kuaidi);
            logistics_kd_no.setText(kuaidi_no);
        }
        init();
    }
    private  void init(){
        titleView.setTitle("物流信息");
        titleView.setLeftButtonImage(R.drawable.fanghui_hei, new SDSimpleTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View button) {
                finish();
            }
        },null);
    }
}
