/*
 * Lists service cards for one store and item, requested from card_list with stype 1. The store id,
 * item id Cid and store name come either from the three-argument constructor, which also stores
 * them in the arguments Bundle, or are read back from that Bundle in onCreateView. The request
 * runs only when a saved token exists. Non-null data goes through handler message 0, which sets a
 * GeneralPurposeAdapter and replaces init's click listener with one that passes card_id and
 * stores_name to ServiceDetailsActivity.
 */
package com.alveno.qzmy.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alveno.qzmy.R;
import com.alveno.qzmy.ServiceDetailsActivity;
import com.alveno.qzmy.addpter.GeneralPurposeAdapter;
import com.alveno.qzmy.modle.ActServicesModels;
import com.alveno.qzmy.modle.act.ActServiceModel;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.util.HashMap;
import java.util.List;

/**
 * 卡的界面
 */
public class ChestFragment extends BaseFragment {
    private PullToRefreshListView lv;
    private SharedPreferences preferences;
    private int id;
    private String token;
    /**
     * Store name forwarded to ServiceDetailsActivity with each tapped card.
     */
    private String stores_name;
    /**
     * Item id sent as item_id.
     */
    private int Cid;
    private int stores_id;
    private List<ActServiceModel> actServiceModels;


    /**
     * Public no-argument constructor that Android uses when it recreates the fragment; the fields
     * are then restored from the arguments in onCreateView.
     */
    public ChestFragment() {

    }

    /**
     * Copies the values into the arguments Bundle as well as the fields, so a fragment rebuilt
     * through the no-argument constructor still gets Cid, stores_id and stores_name.
     */
    @SuppressLint("ValidFragment")
    public ChestFragment(int Cid, int stores_id, String stores_name) {
        this.Cid = Cid;
        this.stores_id = stores_id;
        this.stores_name = stores_name;
        Bundle args = new Bundle();
        args.putInt("Cid", Cid);
        args.putInt("stores_id", stores_id);
        args.putString("stores_name", stores_name);
        setArguments(args);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.generalpurpose_view, container, false);
        lv = (PullToRefreshListView) view.findViewById(R.id.act_my_coupon_lsv_coupons_generalpurpose);
        // Without arguments the fields keep their defaults, 0 for the ids and null for the name,
        // and those values are what get sent.
        if (getArguments() != null) {
            Cid = getArguments().getInt("Cid");
            stores_id = getArguments().getInt("stores_id");
            stores_name = getArguments().getString("stores_name");
        }

        //用户数据
        if (getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE) != null) {//去取值
            preferences = getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE);
            // A missing token defaults to an empty string, which skips the request.
            id = preferences.getInt("id", 0);//用户id
            token = preferences.getString("token", "");

        }


        // The request starts before init, but its result is applied in handleMessage, which runs
        // after onCreateView returns on the same thread. As a result, init's listener is in place
        // first and then gets replaced.
        if (token != null && !token.equals("")) {
            RequesData();
        }
        init();

        return view;

    }


    private void init() {
        // Listener used before any data arrives; it opens ServiceDetailsActivity with no extras.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ServiceDetailsActivity.class);
                startActivity(intent);
            }
        });
    }

    private void RequesData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", id + "");
        map.put("user_token", token);
        map.put("stores_id", stores_id + "");
        // stype "1" and item_id Cid, together with stores_id, select which service cards the
        // server returns.
        map.put("stype", "1");
        map.put("item_id", Cid + "");
        UtilsOKHttp.getInstance().post("https://admin.shop.example/Qizhuang/Stores/card_list", map, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                ActServicesModels actModel = JSON.parseObject(result, ActServicesModels.class);
                // When data is null nothing is posted, so the list stays empty and init's listener
                // remains.
                if (actModel.getData() != null) {
                    actServiceModels = actModel.getData();
                    Message message = Message.obtain();
                    message.what = 0;
                    message.obj = actServiceModels;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onFail(String failResult) {

            }
        });
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    actServiceModels = (List<ActServiceModel>) msg.obj;
                    // Each response installs a new GeneralPurposeAdapter over the received list.
                    lv.setAdapter(new GeneralPurposeAdapter(actServiceModels, getActivity()));

                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(getActivity(), ServiceDetailsActivity.class);
                            // position - 1 maps the tapped row to actServiceModels, so the first
                            // data row is expected at position 1; its id is sent as card_id.
                            intent.putExtra("card_id", actServiceModels.get(position - 1).getId());
                            intent.putExtra("stores_name", stores_name);
                            startActivity(intent);
                        }
                    });

                    break;
            }
        }
    };

}
