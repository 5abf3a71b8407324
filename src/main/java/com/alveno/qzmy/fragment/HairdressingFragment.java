/*
 * Shows a paged list of praise entries fetched five at a time, with pull-to-refresh, pull-up
 * loading and a redirect to login when the server reports a login problem. The fragment retains
 * its instance, so the adapter, page counter and list survive view recreation, and onCreateView
 * reattaches the existing adapter. Each view creation reads the stored id and token, fetches the
 * current page when a token exists, and separately posts a login check. The first successful
 * response becomes both lists and the adapter's data, so later clears and appends go straight to
 * the adapter and the handler only notifies it.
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
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.sunday.busevent.SDBaseEvent;
import com.alveno.qzmy.LoginActivity;
import com.alveno.qzmy.ParticularsActivity;
import com.alveno.qzmy.R;
import com.alveno.qzmy.addpter.HairdressingAdapter;
import com.alveno.qzmy.event.EventTag;
import com.alveno.qzmy.modle.AdminModel;
import com.alveno.qzmy.modle.PraiseModel;
import com.alveno.qzmy.modle.act.ActPraiseModel;
import com.alveno.qzmy.utils.SDToast;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HairdressingFragment extends BaseFragment {
    private SharedPreferences preferences;
    private int id;
    /**
     * Set when a bid-success event arrives; onResume checks it.
     */
    private boolean isNeedRefresh = false;
    private int mCurrentPage = 1;
    private int mTotalPage = 0;
    /**
     * After the first success this is the same list the adapter holds.
     */
    private List<ActPraiseModel> lists = new ArrayList<ActPraiseModel>();
    private List<ActPraiseModel> actPraiseModels;
    private String token;
    private SpringView sv;            //刷新
    private ListView lv;
    private HairdressingAdapter hairdressingAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes, so fields such as hairdressingAdapter, lists and
        // mCurrentPage keep their values when the view is rebuilt.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hairdressing_view, container, false);
        lv = (ListView) view.findViewById(R.id.lv);
        // A retained adapter is put on the new ListView straight away, so its rows show before any
        // new response.
        if (hairdressingAdapter != null) {
            lv.setAdapter(hairdressingAdapter);
        }
        sv = (SpringView) view.findViewById(R.id.hairdressing_sv);
        if (getActivity().getSharedPreferences("user", Context.MODE_PRIVATE) != null) {
            preferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
            id = preferences.getInt("id", 0);
            token = preferences.getString("token", "");
        }
        // Fetches whatever page mCurrentPage holds with isLoadMore false, so existing rows are
        // cleared when the response comes. On a fresh instance that is page 1.
        if (token != null && !token.equals("")) {
            requestData(false);
        }
        sv.setHeader(new DefaultHeader(getActivity()));
        sv.setFooter(new DefaultFooter(getActivity()));
        // Both callbacks send the request, then close the spinner after a second regardless of the
        // response.
        sv.setListener(new SpringView.OnFreshListener() {

            @Override
            public void onRefresh() {
                Toast.makeText(getActivity(), "下拉刷新中", Toast.LENGTH_SHORT).show();
                mCurrentPage = 1;
                requestData(false);
                finishFreshAndLoad();
            }

            @Override
            public void onLoadmore() {
                Toast.makeText(getActivity(), "玩命加载中...", Toast.LENGTH_SHORT).show();
                // The page goes up before the request. For example, if loading page 3 fails, the
                // counter returns to 2.
                mCurrentPage++;
                requestData(true);
                finishFreshAndLoad();
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), ParticularsActivity.class);
                // Rows map one-to-one to lists positions; the praise_id of the tapped row is
                // passed to the details screen.
                intent.putExtra("praise_id", lists.get(i).getPraise_id());
                startActivity(intent);
            }
        });

        //////////////判断登录失效提示//////////////////

        RequesLoginCheck();
        return view;
    }

    /**
     * Bound to the looper of the constructing thread. Message 0 only notifies the adapter of
     * changes already made to lists.
     */
    Handler handler = new Handler() {//主线程修改UI
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    hairdressingAdapter.notifyDataSetChanged();
                    break;

            }
        }
    };

    private void requestData(final boolean isLoadMore) {
        //请求网络数据并解析
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", id + "");
        params.put("user_token", token);
        Log.i("lio",mCurrentPage+"");
        params.put("page", mCurrentPage + "");
        // Five rows per page.
        params.put("size", "5");

        UtilsOKHttp.getInstance().post("https://backend.example/Qizhuang/Enjoy/wisdom", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                PraiseModel actModel = JSON.parseObject(result, PraiseModel.class);
                // Only status 200 touches the list. 90002 and 90003 show one login message and
                // 90004 another, each opening LoginActivity and finishing the host activity; other
                // statuses are ignored.
                if (actModel.getStatus() == 200) {
                    actPraiseModels = actModel.getData();
                    // Clearing before the adapter check empties the shared list on refresh, and
                    // addAll then refills it.
                    if (!isLoadMore) {
                        lists.clear();
                    }
                    // The first success hands the received list to the adapter and points lists at
                    // it, for example 5 rows. A following page of 5 is appended to give 10.
                    if (hairdressingAdapter == null) {
                        lists = actPraiseModels;
                        hairdressingAdapter = new HairdressingAdapter(actPraiseModels, getActivity());
                        lv.setAdapter(hairdressingAdapter);
                    } else {
                        lists.addAll(actPraiseModels);
                        Message message = Message.obtain();
                        message.what = 0;
                        handler.sendMessage(message);
                    }

                }else if (actModel.getStatus()==90002 ||actModel.getStatus()==90003){
                    SDToast.showToast("登录异常请重新登录");
                    Intent intent=new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    // Finishing the host activity after starting login removes this screen from
                    // the back stack.
                    getActivity().finish();
                }else if (actModel.getStatus()==90004){
                    SDToast.showToast("登录失效请重新登录");
                    Intent intent=new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            }

            @Override
            public void onFail(String failResult) {
                // Only load-more rolls back its increment; refresh leaves the counter at 1.
                if (isLoadMore) {
                    mCurrentPage--;
                }
                SDToast.showToast("网络连接失败");
            }
        });

    }

    /**
     * Handler for the delayed runnable posted in onResume, bound to the constructing thread's
     * looper.
     */
    Handler timerHandler = new Handler();
    Runnable timerRunnable = new Runnable() {

        @Override
        public void run() {


        }

    };

    @Override
    public void onResume() {

        // The runnable is posted 500 ms after each resume.
        timerHandler.postDelayed(timerRunnable, 500);
        super.onResume();

        super.onResume();
        if (isNeedRefresh) {

        }


    }

    @Override
    public void onEventMainThread(SDBaseEvent event) {
        super.onEventMainThread(event);
        // Only EVENT_BID_SUCCESS sets the flag, and nothing here clears it.
        if (event.getEventTagInt() == EventTag.EVENT_BID_SUCCESS) {
            isNeedRefresh = true;
        }
    }

    /**
     * Closes the SpringView header or footer 1000 ms later; the request may not have finished by
     * then.
     */
    private void finishFreshAndLoad() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sv.onFinishFreshAndLoad();
            }
        }, 1000);
    }


    /**
     * Sends the stored id and token to a second endpoint, even when the token is empty. Only
     * status 90003 acts on the result: it shows the server's info text, opens LoginActivity and
     * finishes the host.
     */
    private void RequesLoginCheck() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", id + "");
        params.put("user_token", token);

        UtilsOKHttp.getInstance().post("https://backend.example/Qizhuang/My/my_indx", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                AdminModel actModel = JSON.parseObject(result, AdminModel.class);
                if (actModel.getStatus()==200) {

                }else if (actModel.getStatus()==90003) {
                    SDToast.showToast(actModel.getInfo());
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }

            }

            // Failures of the check are ignored.
            @Override
            public void onFail(String failResult) {

            }
        });
    }
}
