/*
 * Runs a full-text search for a keyword passed in the intent, lists the results, and opens a
 * detail screen for a tapped result chosen by its type. onCreate reads the user credentials and
 * puts the keyword in the search box. It starts the request only when a keyword is present and the
 * token is non-empty. initView then wires the back icon, the search button and the row clicks. The
 * request callback stores the result list in actSouSuResultModels, sets the adapter and shows the
 * total count, and both buttons close the screen.
 */
package com.alveno.qzmy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alveno.qzmy.addpter.SouSuResultAdapter;
import com.alveno.qzmy.modle.SouSuResultModels;
import com.alveno.qzmy.modle.act.ActSouSuResultModel;
import com.alveno.qzmy.utils.SDToast;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.util.HashMap;
import java.util.List;

public class SouSuResultActivity extends BaseActivity {

    private String searchKeywords;
    private int old_user_subscribeid;
    private ImageView sousuresult_iv;
    private EditText et_resultinput;
    private TextView result_num;
    private Button btn_sosuo;
    private ListView lv;
    private List<ActSouSuResultModel> actSouSuResultModels;
    private int stores_id;
    private SharedPreferences preferences;
    private String token;
    private int id;
    private String stores_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sousuresult);

        sousuresult_iv = (ImageView) findViewById(R.id.sousuresult_iv);
        et_resultinput = (EditText) findViewById(R.id.et_resultinput);
        result_num = (TextView) findViewById(R.id.result_num);
        btn_sosuo = (Button) findViewById(R.id.btn_sosuo);
        lv = (ListView) findViewById(R.id.sousuresult_lv);

        // With no stored user, id falls back to 0 and token to the empty string, and an empty
        // token skips the search below.
        if (getSharedPreferences("user",MODE_PRIVATE)!=null){
            preferences = getSharedPreferences("user",MODE_PRIVATE);
            id = preferences.getInt("id",0);
            token = preferences.getString("token","");
        }

        // Without a "keywords" extra, no request is sent and the list stays empty.
        if (getIntent().getStringExtra("keywords")!=null){
            searchKeywords = getIntent().getStringExtra("keywords");
            getIntent().getIntExtra("num", 0);

            // The box shows the keyword that produced the results on screen.
            et_resultinput.setText(searchKeywords);

            if (token!=null&&!token.equals("")){
                RequesData(searchKeywords);
            }
        }

        initView();

    }

    private void initView() {

        sousuresult_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        // The search button closes this screen in the same way as the back icon.
        btn_sosuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Types map to targets as follows: 1 opens ShopActivity with the post id as
                // "stores_id". 2, 3 and 4 open the service, card and coupon detail screens, each
                // with the post id as "card_id". 5 opens ParticularsActivity with it as
                // "praise_id", and 6 opens WebViewActivity with the result's link URL. Any other
                // type does nothing.
                if (actSouSuResultModels.get(i).getType() ==1){

                    Intent intent = new Intent(SouSuResultActivity.this,ShopActivity.class);
                    intent.putExtra("stores_id",actSouSuResultModels.get(i).getPost_id());
                    startActivity(intent);
                }
                else if (actSouSuResultModels.get(i).getType() ==2){

                    Intent intent = new Intent(SouSuResultActivity.this,ServiceDetailsActivity.class);
                    intent.putExtra("card_id",actSouSuResultModels.get(i).getPost_id());
                    startActivity(intent);
                }
                else if (actSouSuResultModels.get(i).getType() ==3){


                    Intent intent = new Intent(SouSuResultActivity.this,CardDetails.class);
                    intent.putExtra("card_id",actSouSuResultModels.get(i).getPost_id());
                    startActivity(intent);
                }
                else if (actSouSuResultModels.get(i).getType() ==4){

                    Intent intent = new Intent(SouSuResultActivity.this,CouponsDetails.class);
                    intent.putExtra("card_id",actSouSuResultModels.get(i).getPost_id());
                    startActivity(intent);
                }
                else if (actSouSuResultModels.get(i).getType() ==5){

                    Intent intent = new Intent(SouSuResultActivity.this,ParticularsActivity.class);
                    intent.putExtra("praise_id",actSouSuResultModels.get(i).getPost_id());
                    startActivity(intent);
                }

                else if (actSouSuResultModels.get(i).getType() ==6){

                    Intent intent = new Intent(SouSuResultActivity.this,WebViewActivity.class);
                    intent.putExtra("url",actSouSuResultModels.get(i).getLink_url());
                    startActivity(intent);
                }

            }
        });


    }



    private void RequesData(String keywords) {
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id",""+id);
        params.put("user_token",token);
        // The keyword is sent exactly as received from the intent, with the credentials in the
        // same form map.
        params.put("keyword",keywords);
        UtilsOKHttp.getInstance().post("https://admin.shop.example/Qizhuang/Index/full_search", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                // The reply nests its payload: data holds both the result list and the total
                // count.
                SouSuResultModels actModel = JSON.parseObject(result,SouSuResultModels.class);
                // A null list gives the no-data toast and a count of 0. A non-null list is shown
                // only when status is 200, and with any other status the screen is left unchanged.
                if (actModel.getData().getData()!=null){

                    if (actModel.getStatus()==200){

                        // actSouSuResultModels holds the same list the adapter shows, so row
                        // position i in the click handler picks the matching result.
                        actSouSuResultModels = actModel.getData().getData();
                        SouSuResultAdapter souSuResultAdapter = new SouSuResultAdapter(actModel.getData().getData(),SouSuResultActivity.this);

                        // The count line takes the server's total, e.g. keyword "tea" with count
                        // 12 reads 在tea下共12条记录.
                        result_num.setText("在"+searchKeywords+"下共"+actModel.getData().getCount()+"条记录");

                        lv.setAdapter(souSuResultAdapter);
                    }
                }else {
                    SDToast.showToast("没有查询到该数据!");
                    // The count line shows 0 when the reply carries no list.
                    result_num.setText("在"+searchKeywords+"下共"+0+"条记录");
                }

            }

            @Override
            public void onFail(String failResult) {

            }
        });
    }

}
