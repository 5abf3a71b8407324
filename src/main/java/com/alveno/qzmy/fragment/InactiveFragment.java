/*
 * Loads the signed-in user's cards that are waiting for activation into a pull-to-refresh list,
 * and opens a detail screen when one is tapped. onCreateView reads the DATA and storesFragments
 * arguments and takes the user id and token from the "user" preferences. It posts the request only
 * when the token is non-empty. The success callback passes the parsed list to handler as message
 * 0, and handler sets the adapter and the click listener. The list field is shared by the
 * callback, the handler and the click listener.
 */
package com.alveno.qzmy.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alveno.qzmy.InactiveDetailsActivity;
import com.alveno.qzmy.R;
import com.alveno.qzmy.addpter.InactiveAdapter;
import com.alveno.qzmy.modle.InactiveModel;
import com.alveno.qzmy.modle.act.ActInactiveModel;
import com.alveno.qzmy.utils.SDToast;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.util.HashMap;
import java.util.List;

public class InactiveFragment extends BaseFragment {
    private int id;
    private String token;
    private SharedPreferences preferences;
    private PullToRefreshListView lv;
    private List<ActInactiveModel> actInactiveModels;
    /**
     * DATA argument: "card" selects request type 3 and detail name "card"; any other non-null
     * value selects type 2 and name "juan".
     */
    private String data;
    private Bundle bundle;
    /**
     * Stays null unless storesFragments is a non-empty argument; it is then forwarded to the
     * detail screen.
     */
    private String city;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.card_view_listview, container, false);
        lv = (PullToRefreshListView) view.findViewById(R.id.act_my_coupon_lsv_coupons_card);
        bundle = getArguments();
        // Arguments are required here, since getArguments is dereferenced without a null check.
        data = bundle.getString("DATA");
        if (bundle.getString("storesFragments")!=null&&!bundle.getString("storesFragments").equals("")) {
            city = bundle.getString("storesFragments");
        }
        init();
        if(getActivity().getSharedPreferences("user", Context.MODE_PRIVATE)!=null){
            preferences=getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
            // Missing preferences give id 0 and an empty token.
            id=preferences.getInt("id",0);
            token=preferences.getString("token","");
        }
        // Without a stored token no request is sent, and the list never gets an adapter.
        if(token!=null&&!token.equals("") ){
            RequesData();
        }
        return view;
    }

    private void init() {
    }

    private String[] imageUrls = new String[]{
            "http://pic.58pic.com/58pic/12/64/27/55U58PICrdX.jpg",
            "http://pic.58pic.com/58pic/12/64/27/55U58PICrdX.jpg",
            "http://pic.58pic.com/58pic/12/64/27/55U58PICrdX.jpg",
            "http://pic.58pic.com/58pic/12/64/27/55U58PICrdX.jpg",
            "http://pic.58pic.com/58pic/12/64/27/55U58PICrdX.jpg"
    };

    /**
     * Posts the user id, token and type, then parses the reply and hands the list to handler. A
     * reply with null data only shows a toast, and a failed call is ignored.
     */
    private void RequesData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", id + "");
        params.put("user_token", token);
        if (data.equals("card")){
            params.put("type", "3");
        }else {
            params.put("type", "2");
        }
        UtilsOKHttp.getInstance().post("https://admin.backend.example/Qizhuang/IntoStore/FindCard", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                Log.i("zzzca",result);
                InactiveModel actModel = JSON.parseObject(result, InactiveModel.class);

                if (actModel.getData()!=null) {
                    actInactiveModels=actModel.getData();
                    // Message.obtain reuses a pooled message; what 0 is the only case handler acts
                    // on.
                    Message message = Message.obtain();
                    message.what = 0;
                    message.obj = actInactiveModels;
                    handler.sendMessage(message);
                }else {
                    SDToast.showToast("您还没有待激活的卡!");
                }
            }
            @Override
            public void onFail(String failResult) {

            }
        });
    }
    /**
     * Built with the no-argument constructor, so handleMessage runs on the looper of the thread
     * that creates the fragment.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    actInactiveModels = (List<ActInactiveModel>) msg.obj;
                    lv.setAdapter(new InactiveAdapter(actInactiveModels, getActivity()));
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The clicked position minus one indexes the list, so a tap at
                            // position 1 reads element 0.
                            Log.i("zzzca", actInactiveModels.get(position-1).getDraw_id()+"--");
                            // A null or empty DATA makes a tap do nothing. Otherwise both branches
                            // open the same detail screen and differ only in the name extra.
                            if (data!=null&&!data.equals("")){
                                if (data.equals("card")){
                                    Intent intent = new Intent(getActivity(), InactiveDetailsActivity.class);
                                    intent.putExtra("card_id", actInactiveModels.get(position-1).getDraw_id());
                                    intent.putExtra("name","card");
                                    if (bundle.getString("storesFragments")!=null&&!bundle.getString("storesFragments").equals("")) {
                                        intent.putExtra("storesFragments", city);
                                    }
                                    startActivity(intent);
                                }else {
                                    Intent intent = new Intent(getActivity(), InactiveDetailsActivity.class);
                                    intent.putExtra("card_id", actInactiveModels.get(position-1).getDraw_id());
                                    intent.putExtra("name","juan");
                                    if (bundle.getString("storesFragments")!=null&&!bundle.getString("storesFragments").equals("")) {
                                        intent.putExtra("storesFragments", city);
                                    }
                                    startActivity(intent);
                                }
                            }
                        }
                    });
                    break;
            }
        }
    };
}
