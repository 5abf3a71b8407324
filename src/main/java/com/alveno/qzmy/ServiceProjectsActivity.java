/*
 * Shows a store's service categories as tabs, with one ChestFragment page per category. onCreate
 * reads the store id and name from the intent and the user credentials from preferences. It
 * requests the item list only when the token is non-empty, and init sets the title and creates the
 * pager adapter. The request callback collects the item names for the indicator tabs and posts the
 * list to handler, which builds the fragments and attaches the adapter, pager and indicator. The
 * callback and handler share titleModels, fragments and serviceModels.
 */
package com.alveno.qzmy;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alveno.qzmy.addpter.ProductViewpagerAdpter;
import com.alveno.qzmy.customview.SDSimpleTitleView;
import com.alveno.qzmy.customview.ViewPagerIndicator;
import com.alveno.qzmy.fragment.ChestFragment;
import com.alveno.qzmy.modle.ServicesModels;
import com.alveno.qzmy.modle.act.ServiceModel;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServiceProjectsActivity extends BaseActivity {
    private List<String> titleModels = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private SDSimpleTitleView service_title;
    private int stores_id;
    private ViewPagerIndicator vpi;
    private String stores_name;
    private SharedPreferences preferences;
    private int id;
    private String token;
    private List<ServiceModel> serviceModels;
    private ViewPager viewPager;
    private ProductViewpagerAdpter viewpageradpter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serviceprojects);
        service_title = (SDSimpleTitleView) findViewById(R.id.service_title);
        vpi = (ViewPagerIndicator) findViewById(R.id.id_indicator);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        // stores_id defaults to 0 when the extra is absent, and it goes both into the request and
        // into each fragment.
        stores_id = getIntent().getIntExtra("stores_id",0);
        // stores_name stays null unless the extra is present and non-empty.
        if (getIntent().getStringExtra("stores_name")!=null&&!getIntent().getStringExtra("stores_name").equals("")){
            stores_name = getIntent().getStringExtra("stores_name");
        }

        if (getSharedPreferences("user",MODE_PRIVATE)!=null){
            preferences = getSharedPreferences("user",MODE_PRIVATE);
            id = preferences.getInt("id",0);
            token = preferences.getString("token","");
        }

        if (token!=null&&!token.equals("")){
            RequesData();
        }

        init();
    }

    private void init() {
        service_title.setTitle("服务项目");
        service_title.setLeftButtonImage(R.drawable.fanghui_hei, new SDSimpleTitleView.OnLeftButtonClickListener() {

            @Override
            public void onLeftBtnClick(View button) {
                finish();
            }
        },null);

        initview();
    }

    private void initview() {
        viewpageradpter = new ProductViewpagerAdpter(getSupportFragmentManager());
    }

    /**
     * Message code 0 carries the item list from the request callback, and any other code is
     * ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    serviceModels= (List<ServiceModel>) msg.obj;
                    // The offscreen limit equals the number of categories, so every created page
                    // stays alive, e.g. 4 categories keep all 4 fragments.
                    viewPager.setOffscreenPageLimit(serviceModels.size());
                    for (int i = 0;i < serviceModels.size();i++){
                        // Each fragment gets its category's item id plus the store id and name.
                        // Page i matches tab title i because both are built from serviceModels in
                        // the same order.
                        fragments.add(new ChestFragment(serviceModels.get(i).getItem_id(),stores_id,stores_name));
                        // The adapter holds the shared fragments list, and the pager and indicator
                        // are reattached on each pass. After the last pass the indicator selects
                        // page 0.
                        viewpageradpter.setList(fragments);
                        viewPager.setAdapter(viewpageradpter);
                        vpi.setViewPager(viewPager,0);

                    }


                    break;
            }
        }
    };


    private void RequesData() {
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id",""+id);
        params.put("user_token",token);
        // stores_id is sent as a decimal string along with the credentials.
        params.put("stores_id",""+stores_id);
        UtilsOKHttp.getInstance().post("https://admin.shop.example/Qizhuang/Stores/item_list", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                ServicesModels actModel = JSON.parseObject(result,ServicesModels.class);
                serviceModels = actModel.getData();

                for (int i = 0;i < serviceModels.size();i++){
                    // Tab titles are appended to titleModels in server order, which matches the
                    // fragment order built in handler.
                    titleModels.add(serviceModels.get(i).getItem_name());
                }
                vpi.setTabItemTitles(titleModels);
                // Message.obtain takes a pooled message, and the list travels in obj and is read
                // back in handler with an unchecked cast.
                Message message = Message.obtain();
                message.what = 0;
                message.obj = serviceModels;
                handler.sendMessage(message);
            }

            @Override
            public void onFail(String failResult) {

            }
        });
    }
}
