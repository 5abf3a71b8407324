/*
 * Shows a grid of stores loaded from the stores_list endpoint and opens ShopActivity for the store
 * that is tapped. onCreateView reads the user id, token, coordinates and saved city from the
 * "user" preferences. It then loads the first list, either for the city passed in the "cityss"
 * argument or for the saved city. Two header labels reload the list with a different stype and
 * move the highlight between themselves. Each status-200 response replaces the shared storesModels
 * list and sets a new StoreAdapter on it, so grid positions index that list.
 */
package com.alveno.qzmy.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.umeng.socialize.utils.Log;
import com.alveno.qzmy.LoginActivity;
import com.alveno.qzmy.R;
import com.alveno.qzmy.ShopActivity;
import com.alveno.qzmy.addpter.StoreAdapter;
import com.alveno.qzmy.customview.SDGridView;
import com.alveno.qzmy.customview.SDSimpleTitleView;
import com.alveno.qzmy.modle.AdminModel;
import com.alveno.qzmy.modle.StoreModels;
import com.alveno.qzmy.modle.act.StoresModel;
import com.alveno.qzmy.utils.SDToast;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.util.HashMap;
import java.util.List;

public class StoresFragment extends BaseFragment {

    private SDSimpleTitleView stores_title;
    private SDGridView gridView;
    private TextView textView;
    private TextView stores_tvs;
    /**
     * Read from preferences in onCreateView and sent with every request; a missing id is read as 0
     * and sent as the string "0", and a missing token is sent as "".
     */
    private String token;
    private int id;
    private SharedPreferences.Editor et;
    private SharedPreferences preferences;
    /**
     * Holds the list from the most recent status-200 response; the item click handler indexes it
     * by grid position, so it must be the same list that was handed to the current StoreAdapter.
     */
    List<StoresModel> storesModels;
    /**
     * Stored as strings and empty when absent; only the nearby request sends them, while the other
     * store requests send empty load_lng and load_lat.
     */
    private String longitude;
    private String latitude;
    private String city;
    /**
     * Saved city from the "cit" key, used as the city whenever the "cityss" argument is missing or
     * empty.
     */
    private String cit;
    private ImageView imageView2;
    private ImageView imageView;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_stores, container, false);
        stores_title=v.findViewById(R.id.stores_title);

        gridView=v.findViewById(R.id.gridview);
        textView=v.findViewById(R.id.textView);
        stores_tvs=v.findViewById(R.id.stores_tvs);
        imageView2=v.findViewById(R.id.imageView2);
        imageView=v.findViewById(R.id.imageView);

        // A transparent selector stops the grid from drawing the default pressed highlight over
        // the store items.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(getActivity(), ShopActivity.class);
                // Position i lines up with storesModels because each adapter is built from that
                // same list; the store id reaches ShopActivity under the "stores_id" extra.
                intent.putExtra("stores_id",storesModels.get(i).getId());
                startActivity(intent);
            }
        });
        if (getActivity().getSharedPreferences("user", Context.MODE_PRIVATE)!=null){
            preferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
            et = preferences.edit();
            // Defaults make missing keys harmless for building requests: id becomes 0 and every
            // string becomes "", so no parameter is null.
            id=preferences.getInt("id",0);
            token=preferences.getString("token","");
            longitude=preferences.getString("longitude","");
            city=preferences.getString("city","");
            cit=preferences.getString("cit","");
            Log.i("casdas",cit);
            latitude=preferences.getString("latitude","");
        }


        // getString with a default of "" returns "" when the key is absent, so a missing argument
        // falls to the saved-city request. A non-empty value is passed to the stype 3 request for
        // that city.
        if (getArguments().getString("cityss","")!=null&&!getArguments().getString("cityss","").equals("")){
            String s=getArguments().getString("cityss","");
            Log.i("casdas",s+"-");
            RequesDataOfCity(s);
        }else {
            Log.i("casdas","--"+cit);
            RequesDataOfSavedCity();
        }
        // init only sets the title and the two tab listeners, so it does not depend on the request
        // started above.
        init();
        return v;
    }
    private void init() {
        stores_title.setTitle("预约门店");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RequesDataNearby();
                // The tapped label gets #e21088 and the other #b3b4bc, and both icons switch
                // drawables; the sales handler below does the mirror image, so the two tabs always
                // show opposite states.
                textView.setTextColor(Color.parseColor("#e21088"));
                stores_tvs.setTextColor(Color.parseColor("#b3b4bc"));
                imageView2.setImageResource(R.drawable.fujin01);
                imageView.setImageResource(R.drawable.paixu);
            }
        });
        stores_tvs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RequesDataBySales();
                stores_tvs.setTextColor(Color.parseColor("#e21088"));
                textView.setTextColor(Color.parseColor("#b3b4bc"));
                imageView2.setImageResource(R.drawable.fujin);
                imageView.setImageResource(R.drawable.paixu01);
            }
        });
    }
    /**
     * Posts stype "1" with the stored longitude and latitude. It is the only store request here
     * that sends coordinates, so an empty stored location sends empty strings.
     */
    private void RequesDataNearby() {
        HashMap<String,String> param =new HashMap<>();
        param.put("user_id",id+"");
        param.put("user_token",token);
        param.put("stype","1");
        param.put("load_lng",longitude);
        param.put("load_lat",latitude);
        // The "cityss" argument, when non-empty, overrides the saved city here too, so the tabs
        // stay within the city the screen was opened for.
        if (getArguments().getString("cityss","")!=null&&!getArguments().getString("cityss","").equals("")){
            param.put("city",getArguments().getString("cityss",""));
        }else {
            param.put("city",cit);
        }
        UtilsOKHttp.getInstance().post("https://admin.beauty-shop.example/Qizhuang/Stores/stores_list", param, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                android.util.Log.i("casaa",result);
                StoreModels actModel = JSON.parseObject(result, StoreModels.class);
                // Status 200 swaps in the new list and adapter. 90002 or 90003 and 90004 differ
                // only in the toast text; both open LoginActivity and finish the host activity.
                // Any other status leaves the grid as it was.
                if (actModel.getStatus()==200){
                    storesModels=actModel.getData();
                    gridView.setAdapter(new StoreAdapter(storesModels,getActivity()));
                }else if (actModel.getStatus()==90002||actModel.getStatus()==90003){
                    SDToast.showToast("登录异常请重新登录");
                    Intent intent=new Intent(getActivity(),LoginActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }else if (actModel.getStatus()==90004){
                    SDToast.showToast("登录失效请重新登录");
                    Intent intent=new Intent(getActivity(),LoginActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }

            }

            @Override
            public void onFail(String failResult) {

            }
        });
    }
    /**
     * Same request as the nearby tab but with stype "2", and load_lng and load_lat are sent empty
     * instead of the stored coordinates.
     */
    private void RequesDataBySales() {
        HashMap<String,String> param =new HashMap<>();
        param.put("user_id",id+"");
        param.put("user_token",token);
        param.put("stype","2");
        param.put("load_lng","");
        param.put("load_lat","");
        if (getArguments().getString("cityss","")!=null&&!getArguments().getString("cityss","").equals("")){
            param.put("city",getArguments().getString("cityss",""));
        }else {
            param.put("city",cit);
        }
        UtilsOKHttp.getInstance().post("https://admin.beauty-shop.example/Qizhuang/Stores/stores_list", param, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                android.util.Log.i("casaa",result);
                StoreModels actModel = JSON.parseObject(result, StoreModels.class);
                if (actModel.getStatus()==200){
                    storesModels=actModel.getData();
                    gridView.setAdapter(new StoreAdapter(storesModels,getActivity()));
                }else if (actModel.getStatus()==90002||actModel.getStatus()==90003){
                    SDToast.showToast("登录异常请重新登录");
                    Intent intent=new Intent(getActivity(),LoginActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }else if (actModel.getStatus()==90004){
                    SDToast.showToast("登录失效请重新登录");
                    Intent intent=new Intent(getActivity(),LoginActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }

            }

            @Override
            public void onFail(String failResult) {

            }
        });
    }
    /**
     * Initial load when a city was passed in: stype "3" with the given name and empty coordinates.
     * The status handling matches the tab requests.
     */
    private void RequesDataOfCity(String cityName) {
        HashMap<String,String> param =new HashMap<>();
        param.put("user_id",id+"");
        param.put("user_token",token);
        param.put("stype","3");
        param.put("load_lng","");
        param.put("load_lat","");
        param.put("city",cityName);
        UtilsOKHttp.getInstance().post("https://admin.beauty-shop.example/Qizhuang/Stores/stores_list", param, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                StoreModels actModel = JSON.parseObject(result, StoreModels.class);
                if (actModel.getStatus()==200){
                    storesModels=actModel.getData();
                    gridView.setAdapter(new StoreAdapter(storesModels,getActivity()));
                }else if (actModel.getStatus()==90002||actModel.getStatus()==90003){
                    SDToast.showToast("登录异常请重新登录");
                    Intent intent=new Intent(getActivity(),LoginActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }else if (actModel.getStatus()==90004){
                    SDToast.showToast("登录失效请重新登录");
                    Intent intent=new Intent(getActivity(),LoginActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }

            }

            @Override
            public void onFail(String failResult) {

            }
        });
    }
    /**
     * Posts id and token to the my_indx endpoint and reads the reply as an AdminModel.
     */
    private void RequesLoginCheck() {
        HashMap<String,String> param =new HashMap<>();
        param.put("user_id",id+"");
        param.put("user_token",token);
        UtilsOKHttp.getInstance().post("https://admin.beauty-shop.example/Qizhuang/My/my_indx", param, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                AdminModel actModel = JSON.parseObject(result, AdminModel.class);
                // Status 200 needs no action. Only 90003 shows the server's info text, opens
                // LoginActivity and finishes the host activity.
                if (actModel.getStatus()==200){

                }else if (actModel.getStatus()==90003){
                    SDToast.showToast(actModel.getInfo());
                    Intent intent=new Intent(getActivity(),LoginActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }

            }

            @Override
            public void onFail(String failResult) {

            }
        });
    }
    /**
     * Sends only id and token, with no stype, coordinates or city. On 90003 it shows the server's
     * info text and opens LoginActivity but leaves the host activity running, and other non-200
     * statuses are ignored.
     */
    private void RequesDataAll() {
        HashMap<String,String> param =new HashMap<>();
        param.put("user_id",id+"");
        param.put("user_token",token);
        UtilsOKHttp.getInstance().post("https://admin.beauty-shop.example/Qizhuang/Stores/stores_list", param, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                StoreModels actModel = JSON.parseObject(result, StoreModels.class);
                if (actModel.getStatus()==200){
                    storesModels=actModel.getData();
                    gridView.setAdapter(new StoreAdapter(storesModels,getActivity()));
                }else if (actModel.getStatus()==90003){
                    SDToast.showToast(actModel.getInfo());
                    Intent intent=new Intent(getActivity(),LoginActivity.class);
                    startActivity(intent);
                }

            }

            @Override
            public void onFail(String failResult) {

            }
        });
    }
    /**
     * Initial load when no city argument is given: stype is sent as an empty string and the city
     * is the saved "cit" value, which is also "" if nothing was stored.
     */
    private void RequesDataOfSavedCity() {
        HashMap<String,String> param =new HashMap<>();
        param.put("user_id",id+"");
        param.put("user_token",token);
        param.put("stype","");
        param.put("load_lng","");
        param.put("load_lat","");
        param.put("city",cit);
        UtilsOKHttp.getInstance().post("https://admin.beauty-shop.example/Qizhuang/Stores/stores_list", param, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                StoreModels actModel = JSON.parseObject(result, StoreModels.class);
                Log.i("casczz",result);
                // Same status handling as the tab requests: 200 replaces the list and adapter, and
                // 90002, 90003 or 90004 lead to the login screen and finish the host activity.
                if (actModel.getStatus()==200){
                    storesModels=actModel.getData();
                    gridView.setAdapter(new StoreAdapter(storesModels,getActivity()));
                }else if (actModel.getStatus()==90002||actModel.getStatus()==90003){
                    SDToast.showToast("登录异常请重新登录");
                    Intent intent=new Intent(getActivity(),LoginActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }else if (actModel.getStatus()==90004){
                    SDToast.showToast("登录失效请重新登录");
                    Intent intent=new Intent(getActivity(),LoginActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }

            }

            @Override
            public void onFail(String failResult) {

            }
        });
    }


    /**
     * Five fixed image addresses held as a field on each fragment instance; the grid itself is
     * filled from storesModels.
     */
    private String[] imageUrls = new String[]{
            "http://img.taodiantong.cn/v55183/infoimg/2013-07/130720115322ky.jpg",
            "http://pic30.nipic.com/20130626/8174275_085522448172_2.jpg",
            "http://pic18.nipic.com/20111215/577405_080531548148_2.jpg",
            "http://pic15.nipic.com/20110722/2912365_092519919000_2.jpg",
            "http://pic.58pic.com/58pic/12/64/27/55U58PICrdX.jpg"
    };

}
