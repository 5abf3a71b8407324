/*
 * Shows sale goods (goods_type "1") in a pull-to-refresh grid, six items per page, and opens
 * CommodityDetailsActivity with the tapped item's goods_id. onCreateView reads id and token from
 * the "user" preferences and requests the first page when the token is non-empty. It then attaches
 * refresh and load-more listeners that reset or advance mCurrentPage before calling requestData.
 * On success, the goods list inside the response's data becomes the adapter's backing list on
 * first load. Later pages are appended to it, and the handler is signalled to redraw.
 */
package com.alveno.qzmy.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.alveno.qzmy.CommodityDetailsActivity;
import com.alveno.qzmy.R;
import com.alveno.qzmy.addpter.SaleAdapter;
import com.alveno.qzmy.modle.SaleModel;
import com.alveno.qzmy.modle.act.ActSaleModel;
import com.alveno.qzmy.modle.act.ActSalesModels;
import com.alveno.qzmy.utils.SDToast;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 特卖的碎片
 */

public class SaleFragment extends BaseFragment {
    private SpringView sv;
    private GridView gridView;
    private SaleAdapter saleAdapter;
    private String token;
    private int id;                                  //用户封装个人信息
    private SharedPreferences preferences;
    private List<ActSaleModel> actSaleModels;
    private int mCurrentPage=1;
    /**
     * Positions from the grid click index into this list. After the first load it is the same
     * object the adapter displays.
     */
    private List<ActSaleModel> lists=new ArrayList<>();

    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    // Posted from requestData after lists has grown, so the grid redraws on the
                    // fragment's looper thread.
                    saleAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.sale_view,container,false);
        sv= (SpringView) view.findViewById(R.id.sv);
        gridView= (GridView) view.findViewById(R.id.sale_gridview);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        if (getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE) != null) {
            preferences = getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE);
            id = preferences.getInt("id", 0);
            token = preferences.getString("token", "");
        }
        // An empty or missing token skips the first load; pulls later still send requests with
        // whatever id and token were read, 0 and "" by default.
        if (token != null && !token.equals("")) {
            requestData(false);
        }

        sv.setHeader(new DefaultHeader(getActivity()));
        sv.setFooter(new DefaultFooter(getActivity()));
        sv.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                //在这里进行网络刷新
                Toast.makeText(getActivity(), "下拉刷新中", Toast.LENGTH_SHORT).show();
               // Back to page 1 so the refreshed grid starts from the first six items.
               mCurrentPage=1;
                requestData(false);
                finishFreshAndLoad();

            }

            @Override
            public void onLoadmore() {
                //在这里加载更多内容
                Toast.makeText(getActivity(), "玩命加载中...", Toast.LENGTH_SHORT).show();
                // Raised before the request; onFail lowers it again for a load-more so a retry
                // asks for the same page.
                mCurrentPage++;
                requestData(true);
                finishFreshAndLoad();
            }
        });

        init();
        return view;
    }

    private void init() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(getActivity(), CommodityDetailsActivity.class);
                intent.putExtra("goods_id",lists.get(position).getGoods_id());
                startActivity(intent);
            }
        });
    }

    private void requestData(final boolean isLoadMore){
        HashMap<String,String> params=new HashMap<>();
        params.put("user_id",id+"");
        params.put("user_token",token);
        params.put("goods_type","1");
        params.put("page",mCurrentPage+"");
        // Page size 6, sent alongside the page number and goods_type "1".
        params.put("size","6");
        UtilsOKHttp.getInstance().post("https://api.shop.example/Qizhuang/Enjoy/goods_list", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {

                SaleModel actModel= JSON.parseObject(result,SaleModel.class);
                // The response must carry data holding a goods list, since both are dereferenced
                // directly here.
                ActSalesModels actSalesModels=actModel.getData();
                actSaleModels=actSalesModels.getGoods();
               // Only a refresh clears the grid's rows; load-more keeps them and appends.
               if(!isLoadMore){
                   lists.clear();
               }

                // First success makes the returned goods list both lists and the adapter's data.
                // For example, page 1 with 6 items then page 2 with 6 items leaves 12 in that
                // shared list after the redraw message.
                if(saleAdapter==null){
                    lists=actSaleModels;
                    saleAdapter=new SaleAdapter(actSaleModels,getActivity());
                    gridView.setAdapter(saleAdapter);
                }else{
                    lists.addAll(actSaleModels);
                    Message message=Message.obtain();
                    message.what=0;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onFail(String failResult) {
                // A failed refresh keeps the page at 1; only a failed load-more steps the page
                // back.
                if (isLoadMore) {
                    mCurrentPage--;
                }
                SDToast.showToast("网络连接失败");
            }
        });



    }

    //网络刷新与加载
    private void finishFreshAndLoad()
    {
        //刷新完成
        new Handler().postDelayed(new Runnable()
        {
            // Fires one second after the request starts, so the header or footer closes on a timer
            // rather than on the response.
            @Override
            public void run()
            {
                sv.onFinishFreshAndLoad();
            }
        }, 1000);
    }

}
