/*
 * Loads the signed-in user's store membership cards, lists them, and opens a store's card details
 * when a row is tapped. onCreate reads the user id and token from the "user" preferences and
 * starts the POST in RequesData only when the token is non-empty. Its success callback parses the
 * reply and hands the card list to the Handler as message 0. The Handler then fills the list view
 * and installs the row click listener. With no token nothing is requested and the list stays
 * empty.
 */
package com.alveno.qzmy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alveno.qzmy.addpter.StoreMenberCardAdapter;
import com.alveno.qzmy.customview.SDSimpleTitleView;
import com.alveno.qzmy.modle.StoresCardModel;
import com.alveno.qzmy.modle.act.ActStoreCardModel;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.util.HashMap;
import java.util.List;

public class StoreMembershipCardActivity extends BaseActivity{
    private SDSimpleTitleView titleView;
    private PullToRefreshListView lv;
    /**
     * Card list shared by the network callback and the row click listener; it is assigned before
     * the message is sent and again when the message is handled.
     */
    private List<ActStoreCardModel> actCardModel;
    private SharedPreferences preferences;
    private int id;
    private String token;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storemembershipcard);
        titleView = (SDSimpleTitleView) this.findViewById(R.id.storemembercard_title);
        lv = (PullToRefreshListView) findViewById(R.id.act_my_coupon_lsv_coupons_storemembercard);
        init();
        //获取登录状态
        if (this.getSharedPreferences("user",MODE_PRIVATE)!=null){
            preferences = this.getSharedPreferences("user", MODE_PRIVATE);
            id = preferences.getInt("id",0);
            token = preferences.getString("token","");
        }
        if (token!=null&&!token.equals("")){
            RequesData();
        }
    }
    private void init() {
        titleView.setTitle("门店会员卡");
        titleView.setLeftButtonImage(R.drawable.fanghui_hei, new SDSimpleTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View button) {
                finish();
            }
        },null);
    }
    /**
     * Built with the no-argument constructor while the activity is constructed, so it handles
     * messages on that thread's looper; this is how the reply reaches the list view.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    actCardModel = (List<ActStoreCardModel>)msg.obj;
                    lv.setAdapter(new StoreMenberCardAdapter(actCardModel,StoreMembershipCardActivity.this));

                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            Intent intent = new Intent(getApplicationContext(),StoreMemberCardDetailsActivity.class);
                            // The pull-to-refresh list counts a header row ahead of the data, so
                            // tapped position i maps to card i-1.
                            intent.putExtra("stores_id",actCardModel.get(i-1).getStores_id());
                            intent.putExtra("stores_name",actCardModel.get(i-1).getStores_name());
                            startActivity(intent);
                        }
                    });
                    break;
            }
        }
    };
    private void RequesData() {
        String url = "https://admin.shop.example/Qizhuang/My/stores_user_list";
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", id+"");
        map.put("user_token",token);
        // A failed request is ignored: no message is sent and the list is left as it was.
        UtilsOKHttp.getInstance().post(url, map, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                StoresCardModel actModel = JSON.parseObject(result, StoresCardModel.class);
                actCardModel=actModel.getData();
                Message message = Message.obtain();
                message.what = 0;
                message.obj = actCardModel;
                handler.sendMessage(message);
            }

            @Override
            public void onFail(String failResult) {

            }
        });

    }
}
