/*
 * Shows the signed-in user's saved addresses in a list and stores the row the user taps in the
 * "address" preferences, where other screens can read it. onCreate reads the user id and token
 * from the "user" preferences and starts the address request only when the token is non-empty. It
 * then wires the views, and the request callback builds the adapter once data arrives. onRestart
 * repeats the request, so coming back to this screen reloads the list. Tapping a row marks it in
 * the adapter and commits its id, name, phone and combined address.
 */
package com.alveno.qzmy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alveno.qzmy.addpter.SelectAddressAdapter;
import com.alveno.qzmy.customview.SDSimpleTitleView;
import com.alveno.qzmy.modle.AddressModel;
import com.alveno.qzmy.modle.act.ActAddressModel;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.util.HashMap;
import java.util.List;

public class SelectAddressActivity extends BaseActivity {

    private SDSimpleTitleView titleView;
    private int id;
    private String token;
    private int last_item_position = -1;
    private ImageView oldImageView;
    private SelectAddressAdapter selectAddressAdapter;
    private ListView select_address_listview;
    private List<ActAddressModel> actAddressModels;
    private Button selectddress_btn;
    private SharedPreferences.Editor editor;
    private int sid;
    private SharedPreferences preferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectaddress);
        // The editor is created once here and reused by every row click, and each click ends with
        // its own commit.
        editor = getSharedPreferences("address",MODE_PRIVATE).edit();
        if (getSharedPreferences("user",MODE_PRIVATE)!=null){
            SharedPreferences preferences = getSharedPreferences("user",MODE_PRIVATE);
            // With no stored user, id falls back to 0 and token to the empty string, and an empty
            // token skips the request below.
            id =preferences.getInt("id",0);
            token =preferences.getString("token","");
        }
        if (token!=null&&!token.equals("")){
            requestData();
        }
        initView();

    }

    private void initView() {

        titleView= (SDSimpleTitleView) findViewById(R.id.select_address_title);
        select_address_listview= (ListView) findViewById(R.id.select_address_listview);
        selectddress_btn= (Button) findViewById(R.id.selectddress_btn);

        titleView.setTitle("选择地址");
        titleView.setLeftButtonImage(R.drawable.fanghui_hei, new SDSimpleTitleView.OnLeftButtonClickListener() {

            @Override
            public void onLeftBtnClick(View button) {

                finish();
            }
        },null);

        selectddress_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent i = new Intent(getApplicationContext(), AddressingActivity.class);
                startActivity(i);
            }
        });


        select_address_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes actAddressModels directly, so the rows must stay in the same
                // order as that list, which the adapter is built from.
                selectAddressAdapter.changeSelected(i);
                editor.putInt("address_id", actAddressModels.get(i).getAddress_id());
                editor.putString("name", actAddressModels.get(i).getName());
                editor.putString("mobile", actAddressModels.get(i).getTell());
                // The stored "add" value is the city joined straight to the detail text with no
                // separator, e.g. city "A" and detail "Road 5" give "ARoad 5".
                editor.putString("add", actAddressModels.get(i).getCity()+actAddressModels.get(i).getAddress_detail());
                // commit writes synchronously, so the values are stored before the click handler
                // returns.
                editor.commit();
            }
        });

    }



    private void requestData() {
        HashMap<String,String> params = new HashMap<>();
        // The id goes as a decimal string, e.g. 42 becomes "42".
        params.put("user_id",""+id);
        params.put("user_token",token);
        UtilsOKHttp.getInstance().post("https://admin.shop.example/Qizhuang/My/address_list", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                // The parsed data list replaces actAddressModels, which the click handler reads by
                // position.
                AddressModel actModel = JSON.parseObject(result,AddressModel.class);
                actAddressModels = actModel.getData();
                // A new adapter is built on every successful reply, including replies to the
                // request from onRestart, so the list shows the latest server data.
                selectAddressAdapter = new SelectAddressAdapter(actAddressModels,SelectAddressActivity.this,id,token);
                select_address_listview.setAdapter(selectAddressAdapter);
                // 第一行（默认地址）只显示为选中；只有点选才交回地址，返回不选则订单页保留原地址
            }

            @Override
            public void onFail(String failResult) {

            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads on return to this screen, so an address added through AddressingActivity shows
        // up in the list.
        requestData();
    }
}
