/*
 * Shows a grid of goods fetched from the backend and links four views to a draw page or a share
 * page. onCreateView binds the views, wires their listeners through initView, reads the saved user
 * id and token, and requests data only when a token exists. requestData posts the user and paging
 * fields, keeps the parsed data object for the link views and either builds the grid adapter or
 * refreshes it through handler. The link views do nothing until a reply has set
 * actActivitysModels.
 */
package com.alveno.qzmy.fragment;

import android.content.Context;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alveno.qzmy.R;
import com.alveno.qzmy.SpellDealsActivity;
import com.alveno.qzmy.SpellDealsDetailsActivity;
import com.alveno.qzmy.WebViewsActivity;
import com.alveno.qzmy.WebViewssActivity;
import com.alveno.qzmy.addpter.SpellAdapter;
import com.alveno.qzmy.customview.SDGridView;
import com.alveno.qzmy.modle.ActivityModel;
import com.alveno.qzmy.modle.act.ActActivityModel;
import com.alveno.qzmy.modle.act.ActActivitysModels;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityFragment extends BaseFragment {
    /**
     * Data object from the latest successful reply, source of the draw and share URLs; it stays
     * null until a reply arrives, and every link click checks for that.
     */
    private ActActivitysModels actActivitysModels;
    private SharedPreferences preferences;
    private TextView tv;
    private SDGridView gv;
    private SpellAdapter spellAdapter;
    private int id;
    private String token;
    private ImageView share, zhuangpan;

    private TextView activity_tvs, activity_tvss;

    /**
     * Goods of the latest reply only; lists holds what the grid shows.
     */
    private List<ActActivityModel> actActivityModels;
    /**
     * Sent as the page parameter; nothing in this class changes it from 1.
     */
    private int mCurrentPage = 1;

    /**
     * After the first reply this is the same list object the adapter received, so clearing or
     * adding to it changes what the adapter shows.
     */
    private List<ActActivityModel> lists = new ArrayList<ActActivityModel>();

    private String[] imageUrls = {"http://img.taodiantong.cn/v55183/infoimg/2013-07/130720115322ky.jpg"
            , "http://pic30.nipic.com/20130626/8174275_085522448172_2.jpg"
            , "http://pic18.nipic.com/20111215/577405_080531548148_2.jpg"
            , "http://pic15.nipic.com/20110722/2912365_092519919000_2.jpg"
            , "http://pic.58pic.com/58pic/12/64/27/55U58PICrdX.jpg"};


    /**
     * A Handler built without a Looper binds to the thread that creates the fragment, so message 0
     * refreshes the grid on that thread rather than in the network callback.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    spellAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_view, container, false);

        gv = (SDGridView) view.findViewById(R.id.activity_gridview);
        gv.setFocusable(false);
        tv = (TextView) view.findViewById(R.id.activity_tv);
        activity_tvss = (TextView) view.findViewById(R.id.activity_tvss);
        share = (ImageView) view.findViewById(R.id.share);
        zhuangpan = (ImageView) view.findViewById(R.id.zhuangpan);
        activity_tvs = (TextView) view.findViewById(R.id.activity_tvs);

        // A transparent selector hides the default pressed highlight on grid cells.
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));

        initView();
        // id falls back to 0 and token to an empty string when nothing is saved.
        if (getActivity().getSharedPreferences("user", Context.MODE_PRIVATE) != null) {
            preferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
            id = preferences.getInt("id", 0);
            token = preferences.getString("token", "");
        }
        // Without a saved token no request is sent, so the grid stays empty.
        if (token != null && !token.equals("")) {
            requestData(false);
        }

        return view;
    }

    private void initView() {
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SpellDealsActivity.class);
                startActivity(intent);
            }
        });

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), SpellDealsDetailsActivity.class);

                // Position i indexes lists, which matches the adapter's data only because both
                // share one list object.
                intent.putExtra("good_id", lists.get(i).getGoods_id());
                startActivity(intent);
            }
        });

        activity_tvss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No reply yet means no draw URL, so the click is ignored.
                if (actActivitysModels == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), WebViewsActivity.class);
                intent.putExtra("url", actActivitysModels.getDraw_url());
                startActivity(intent);

            }
        });

        // activity_tvs and share both open the share URL in WebViewssActivity; activity_tvss and
        // zhuangpan both open the draw URL in WebViewsActivity.
        activity_tvs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actActivitysModels == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), WebViewssActivity.class);
                intent.putExtra("url", actActivitysModels.getShare_url());
                startActivity(intent);
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actActivitysModels == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), WebViewssActivity.class);
                intent.putExtra("url", actActivitysModels.getShare_url());
                startActivity(intent);
            }
        });
        zhuangpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actActivitysModels == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), WebViewsActivity.class);
                intent.putExtra("url", actActivitysModels.getDraw_url());
                startActivity(intent);
            }
        });
    }

    /**
     * isLoadMore false replaces the shown goods and true appends the reply to them.
     */
    private void requestData(final boolean isLoadMore) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", id + "");
        params.put("user_token", token);
        params.put("goods_type", "2");
        params.put("page", mCurrentPage + "");
        // Asks for goods of type 2, four per page.
        params.put("size", "4");
        UtilsOKHttp.getInstance().post("https://admin.backend.example/Qizhuang/Enjoy/goods_list", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                // A null data or goods field in the reply would throw in the next two lines.
                ActivityModel actModel = JSON.parseObject(result, ActivityModel.class);
                actActivitysModels = actModel.getData();
                actActivityModels = actActivitysModels.getGoods();

                // First call with isLoadMore false: the empty list is cleared, then replaced
                // below. A later call clears the adapter's list, then adds the four new goods and
                // refreshes.
                if (!isLoadMore) {
                    lists.clear();
                }

                // Only the first reply builds the adapter. Later replies reuse it, so lists must
                // stay the adapter's list.
                if (spellAdapter == null) {
                    lists = actActivityModels;
                    spellAdapter = new SpellAdapter(actActivityModels, getActivity());
                    gv.setAdapter(spellAdapter);
                } else {
                    lists.addAll(actActivityModels);
                    // Message.obtain takes a message from the shared pool instead of allocating
                    // one.
                    Message m = Message.obtain();
                    m.what = 0;
                    handler.sendMessage(m);
                }
            }

            @Override
            public void onFail(String failResult) {

            }
        });

    }

    private void finishFreshAndLoad() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 1000);
    }
}
