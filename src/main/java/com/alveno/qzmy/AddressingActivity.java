/*
 * Lets the user create a new delivery address or edit one passed in, then saves it to the server.
 * When the launching intent carries a serialized list of address models, the entry at the index in
 * the "id" extra fills the form and the screen works in edit mode; otherwise the form starts blank
 * in add mode. The user id and token come from the "user" preferences, the slip switch sets the
 * is_set flag, and the region field is filled from a bottom popup. The save button sends an update
 * request when that list is present and an add request when it is not.
 */
package com.alveno.qzmy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alveno.qzmy.customview.ChangeAddressPopwindow;
import com.alveno.qzmy.customview.SDSimpleTitleView;
import com.alveno.qzmy.customview.SlipButton;
import com.alveno.qzmy.modle.BasesModels;
import com.alveno.qzmy.modle.act.ActAddressModel;
import com.alveno.qzmy.server.OnChangedListener;
import com.alveno.qzmy.utils.SDToast;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.util.HashMap;
import java.util.List;

/**
 * 我的 --》地址 --》新增地址
 */
public class AddressingActivity extends BaseActivity {
    private SDSimpleTitleView titleview;
    private TextView address_name;
    private TextView address_phone;
    private TextView address_address;
    private TextView address_addressdeatis;
    private Button saveBtn;
    private SlipButton btn;
    /**
     * Sent as is_set. It is 1 at start and whenever the switch reports an unchecked state, and 2
     * when the switch reports a checked state.
     */
    private int isSet=1;
    private SharedPreferences preferences;
    private int id;
    private String token;
    /**
     * Index into listModel of the address being edited; it only has meaning when listModel is set.
     */
    private int sid;
    /**
     * Non-null only in edit mode; its presence decides the title and whether save updates or adds.
     */
    private List<ActAddressModel> listModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addressing);
        titleview = (SDSimpleTitleView) findViewById(R.id.address_title);
        address_name = (TextView) findViewById(R.id.address_name);
        address_phone = (TextView) findViewById(R.id.address_phone);
        address_address = (TextView) findViewById(R.id.address_address);
        address_addressdeatis = (TextView) findViewById(R.id.address_addressdeatis);
        saveBtn = (Button) findViewById(R.id.listview_btn);
         btn = (SlipButton) findViewById(R.id.slipbtn);
         // The list arrives as a Serializable and is cast unchecked. The "id" extra defaults to 0,
         // so without it the first entry is edited, and the index must lie within the list or get
         // throws.
         if (getIntent().getSerializableExtra("actAddressModels")!=null) {
            listModel = (List<ActAddressModel>) getIntent().getSerializableExtra("actAddressModels");
             sid = getIntent().getIntExtra("id",0);
             address_name.setText(listModel.get(sid).getName());
             address_phone.setText(listModel.get(sid).getTell());
             address_address.setText(listModel.get(sid).getCity());
             address_addressdeatis.setText(listModel.get(sid).getAddress_detail());
        }
        // Missing keys yield id 0 and an empty token, and these are sent as they are in the
        // request.
        if (getSharedPreferences("user", MODE_PRIVATE) != null) {
            preferences = getSharedPreferences("user", MODE_PRIVATE);
            id = preferences.getInt("id", 0);
            token = preferences.getString("token", "");
        }
        if (token != null && !token.equals("")) {

        }
          btn.SetOnChangedListener(new OnChangedListener() {
              @Override
              public void OnChanged(boolean CheckState) {
                  if (CheckState) {
                      Log.i("zzaa", "关闭");
                      isSet=2;
                  } else {
                      Log.i("zzaa", "开启");
                      isSet=1;
                  }
              }
          });
          // listModel is tested at click time, but it is only assigned in onCreate, so the choice
          // between update and add is fixed for the life of the screen.
          saveBtn.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  if (listModel!=null){
                      UpdateData();
                  }else {
                      AddData();
                  }

              }
          });
        init();
    }
    private void init() {
        if (listModel!=null){
            titleview.setTitle("修改地址");
        }else {
            titleview.setTitle("新增地址");
        }
        titleview.setLeftButtonImage(R.drawable.fanghui_hei, new SDSimpleTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View button) {
                finish();
            }
        },null);
        address_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on every tap and always opens preset to the same province,
                // city and district, not to the current field value.
                ChangeAddressPopwindow mChangeAddressPopwindow=new ChangeAddressPopwindow(AddressingActivity.this);
                mChangeAddressPopwindow.setAddress("广东","深圳","福田区");
                mChangeAddressPopwindow.showAtLocation(address_address, Gravity.BOTTOM, 0, 0);
                mChangeAddressPopwindow.setAddresskListener(new ChangeAddressPopwindow.OnAddressCListener() {
                    @Override
                    public void onClick(String province, String city, String area) {
                        // The three parts are joined with no separator, so picking 广东, 深圳 and 福田区
                        // gives 广东深圳福田区, and this joined text is later sent as city.
                        address_address.setText(province+city+area);
                    }
                });
            }
        });
    }
    /**
     * Posts the form with act "add" and an empty address_id. The field texts are read at the
     * moment save is tapped.
     */
    private void AddData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id",""+id);
        params.put("user_token",token);
        params.put("act","add");
        params.put("address_id","");
        params.put("name",address_name.getText().toString());
        params.put("tell",address_phone.getText().toString());
        params.put("city",address_address.getText().toString());
        params.put("address_detail", address_addressdeatis.getText().toString());
        params.put("is_set",isSet+"");

        UtilsOKHttp.getInstance().post("https://admin.beauty-shop.example/Qizhuang/My/set_address", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                // The reply is parsed as BasesModels and its info is toasted whatever the status,
                // then the screen closes.
                BasesModels actModel=JSON.parseObject(result, BasesModels.class);
                SDToast.showToast(actModel.getInfo());
                finish();

            }

            @Override
            public void onFail(String failResult) {

            }
        });
    }
    /**
     * Sends the same fields as AddData, but with act "update" and the address_id of the entry at
     * index sid in listModel. On success it shows the server message, opens ReceiveGoodsActivity
     * and closes itself.
     */
    private void UpdateData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id",""+id);
        params.put("user_token",token);
        params.put("act","update");
        params.put("address_id",""+listModel.get(sid).getAddress_id());
        params.put("name",address_name.getText().toString());
        params.put("tell",address_phone.getText().toString());
        params.put("city",address_address.getText().toString());
        params.put("address_detail", address_addressdeatis.getText().toString());
        params.put("is_set",isSet+"");

        UtilsOKHttp.getInstance().post("https://admin.beauty-shop.example/Qizhuang/My/set_address", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                BasesModels actModel=JSON.parseObject(result, BasesModels.class);
                SDToast.showToast(actModel.getInfo());
                Intent intent=new Intent(AddressingActivity.this,ReceiveGoodsActivity.class);
                startActivity(intent);
                finish();

            }

            @Override
            public void onFail(String failResult) {

            }
        });
    }
}
