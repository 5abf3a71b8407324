/*
 * Shows the signed-in user's saved delivery addresses in a list. onCreate reads the user id and
 * token from the "user" preferences, fetches the list only when the token is non-empty, then wires
 * the back button and the add button that opens AddressingActivity. requestData posts the
 * credentials, parses the JSON reply with fastjson and sends the address list as a message to
 * handler. handler then binds a new ReceiveAdapter to the list. onRestart runs the same fetch
 * again, so the list is reloaded each time the user comes back to this screen.
 */
package com.alveno.qzmy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alveno.qzmy.addpter.ReceiveAdapter;
import com.alveno.qzmy.customview.SDSimpleTitleView;
import com.alveno.qzmy.modle.AddressModel;
import com.alveno.qzmy.modle.act.ActAddressModel;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收货地址
 */

public class ReceiveGoodsActivity  extends BaseActivity {
    private String[] name={"余额","会员卡","体验卡","抵用劵","我的订单","我的预约","收货地址"};
    private ListView lv;
    private SDSimpleTitleView titleView;
    private List<ActAddressModel> actAddressModels;
    private int id;
    private String token;
    /**
     * Position of the row the user last tapped; the item click listener sets it.
     */
    private int sid;
    private SharedPreferences preferences;
    private Button btn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive);
        lv= (ListView) findViewById(R.id.receive_lv);
        titleView= (SDSimpleTitleView) findViewById(R.id.receive_title);
        btn= (Button) findViewById(R.id.receive_btn);

        // When the keys are absent, id falls back to 0 and token to an empty string.
        if ((getSharedPreferences("user", Context.MODE_PRIVATE))!=null){
            preferences=getSharedPreferences("user", Context.MODE_PRIVATE);
            id=preferences.getInt("id",0);
            token=preferences.getString("token","");
        }

        // Without a token no request is made, and the list keeps no adapter.
        if (token!=null&&!token.equals("")){
            requestData();
        }
        init();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                ImageView update= (ImageView) view.findViewById(R.id.update);
                ImageView delete= (ImageView) view.findViewById(R.id.delete);
                // The row position is kept in sid; the looked-up update and delete views are not
                // used further here.
                sid=i;


            }
        });
    }
    /**
     * 初始化控件
     */
    private void init() {
        titleView.setTitle("收货地址");
        titleView.setLeftButtonImage(R.drawable.fanghui_hei, new SDSimpleTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View button) {
                ReceiveGoodsActivity.this.finish();
            }
        }, null);
        // The add button only opens the address editor; the new entry appears after onRestart
        // fetches the list again.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(getApplicationContext(),AddressingActivity.class);
                startActivity(i);
            }
        });
    }

    private void requestData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", id+"");
        params.put("user_token", token);
        UtilsOKHttp.getInstance().post("https://admin.shop.example/Qizhuang/My/address_list", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                // The reply is expected to hold a status wrapper whose data field is the address
                // list.
                AddressModel actModel = JSON.parseObject(result, AddressModel.class);
                List<ActAddressModel> actAddressModels =actModel.getData();
                // The list is handed to handler instead of being bound here, so the adapter is set
                // on the thread that owns handler.
                Message message = Message.obtain();
                message.what = 0;
                message.obj = actAddressModels;
                handler.sendMessage(message);
            }

            @Override
            public void onFail(String failResult) {

            }
        });
    }
    /**
     * Created in a field initializer, this Handler binds to the looper of the thread that builds
     * the activity, which is the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    actAddressModels= (List<ActAddressModel>) msg.obj;
                    // Each reply builds a fresh adapter that replaces the old one; it also
                    // receives the user id and token.
                    lv.setAdapter(new ReceiveAdapter(actAddressModels,ReceiveGoodsActivity.this,id, token));
                    LayoutInflater.from(ReceiveGoodsActivity.this);

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        // This fetch does not check the token the way onCreate does.
        requestData();
    }
}
