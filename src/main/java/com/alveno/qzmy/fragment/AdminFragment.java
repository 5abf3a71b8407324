/*
 * Builds the personal centre screen: a title bar with a message button, a summary of nickname,
 * balance, card counts and avatar, and rows that open other screens. onCreateView binds the views,
 * reads the saved user id and token and an optional city argument, fetches the profile only when a
 * token exists, then wires the listeners in init. RequesData posts id and token. On status 200 it
 * hands the parsed data to handler, which fills the views. On the login-error statuses it opens
 * the login screen and finishes the host activity. onResume fetches again once a profile has
 * loaded, so values stay current.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alveno.qzmy.BalanceActivity;
import com.alveno.qzmy.CardActivity;
import com.alveno.qzmy.ComplaintsSuggestionsActivity;
import com.alveno.qzmy.LoginActivity;
import com.alveno.qzmy.MessageActivity;
import com.alveno.qzmy.MyOrderActivity;
import com.alveno.qzmy.MyReservationActivity;
import com.alveno.qzmy.PersonalDataActivity;
import com.alveno.qzmy.R;
import com.alveno.qzmy.ReceiveGoodsActivity;
import com.alveno.qzmy.SettingActivity;
import com.alveno.qzmy.StoreMembershipCardActivity;
import com.alveno.qzmy.customview.RoundImageView;
import com.alveno.qzmy.customview.SDSimpleTitlesView;
import com.alveno.qzmy.modle.AdminModel;
import com.alveno.qzmy.modle.act.ActAdminModel;
import com.alveno.qzmy.utils.SDToast;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.util.HashMap;

public class AdminFragment extends BaseFragment {

    /**
     * Nine rows; init gives each a click listener that opens one screen.
     */
    private RelativeLayout admin_rl, admin_rl1, admin_rl2, admin_rl3, admin_rl4, admin_rl5, admin_rl6, admin_rl7, admin_rl8;
    private TextView admin_tv, admin_tv1, admin_tv2, admin_tv3;
    /**
     * Null until the first status-200 reply. The balance row checks it, and onResume refreshes
     * only when it is set.
     */
    private ActAdminModel actAdminModel;
    private SharedPreferences preferences;
    private int id;
    private String token;
    private SDSimpleTitlesView admin_title;
    private LinearLayout admin_ll;
    /**
     * City from the "cityss" argument; it stays null when that argument is empty and is then not
     * forwarded.
     */
    private String city;

    //头像
    private RoundImageView iv;
    /**
     * Displays the user's nickname, not a money amount.
     */
    private TextView mTxtMoneyAll;

    /**
     * Message 0 carries the ActAdminModel in obj. For example, money 12.5 shows "¥12.5", and
     * diyong_num 3 shows "3张待使用".
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    actAdminModel = (ActAdminModel) msg.obj;
                    mTxtMoneyAll.setText(actAdminModel.getUser_nicename());
                    admin_tv.setText("¥" + actAdminModel.getMoney());
                    admin_tv1.setText(actAdminModel.getHuiyuan_num() + "张");
                    admin_tv2.setText(actAdminModel.getTiyan_num() + "张");
                    admin_tv3.setText(actAdminModel.getDiyong_num() + "张待使用");
                    Log.i("zcsa", actAdminModel.getHead_img() + "");
                    // Loads the avatar URL into the round image view asynchronously.
                    ImageLoader.getInstance().displayImage(actAdminModel.getHead_img(), iv);
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_admin, container, false);
        admin_title = (SDSimpleTitlesView) view.findViewById(R.id.admin_title);

        mTxtMoneyAll = (TextView) view.findViewById(R.id.frag_personal_center_txt_money_all);

        admin_tv = (TextView) view.findViewById(R.id.admin_tv);
        admin_tv1 = (TextView) view.findViewById(R.id.admin_tv1);
        admin_tv2 = (TextView) view.findViewById(R.id.admin_tv2);
        admin_tv3 = (TextView) view.findViewById(R.id.admin_tv3);
        iv = (RoundImageView) view.findViewById(R.id.headview_iv);
        admin_ll = (LinearLayout) view.findViewById(R.id.admin_ll);
        admin_rl = (RelativeLayout) view.findViewById(R.id.admin_rl);
        admin_rl1 = (RelativeLayout) view.findViewById(R.id.admin_rl1);
        admin_rl2 = (RelativeLayout) view.findViewById(R.id.admin_rl2);
        admin_rl3 = (RelativeLayout) view.findViewById(R.id.admin_rl3);
        admin_rl4 = (RelativeLayout) view.findViewById(R.id.admin_rl4);
        admin_rl5 = (RelativeLayout) view.findViewById(R.id.admin_rl5);
        admin_rl6 = (RelativeLayout) view.findViewById(R.id.admin_rl6);
        admin_rl7 = (RelativeLayout) view.findViewById(R.id.admin_rl7);
        admin_rl8 = (RelativeLayout) view.findViewById(R.id.admin_rl8);
        // id falls back to 0 and token to an empty string when nothing is saved.
        if (getActivity().getSharedPreferences("user", Context.MODE_PRIVATE) != null) {
            preferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
            id = preferences.getInt("id", 0);
            token = preferences.getString("token", "");

        }
        // The fragment must be created with an arguments Bundle, or getArguments() returns null
        // and this line throws. A missing key yields the "" default.
        if(getArguments().getString("cityss", "")!=null&&!getArguments().getString("cityss", "").equals("")){
            city = getArguments().getString("cityss", "");
            Log.i("saasa",city);

        }



        // With no token the profile is never fetched, so the summary keeps its layout defaults.
        if (token != null && !token.equals("")) {
            RequesData();
        }
        // Listeners are wired whether or not a request was sent.
        init();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从个人资料、充值等界面返回时刷新
        if (actAdminModel != null) {
            RequesData();
        }
    }

    private void init() {
        admin_title.setTitle("个人中心");
        // The right title button opens the message list; the trailing null is passed to
        // SDSimpleTitlesView as is.
        admin_title.setRightButtonImage(R.drawable.xiaoxi, new SDSimpleTitlesView.OnRightButtonClickListener() {
            @Override
            public void onRightBtnClick(View button) {
                Intent i = new Intent(getActivity(), MessageActivity.class);
                startActivity(i);
            }
        }, null);


        admin_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent personalData = new Intent(getActivity(), PersonalDataActivity.class);
                startActivity(personalData);
            }
        });

        admin_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores the click until a profile has loaded, since the balance screen receives
                // the loaded money.
                if (actAdminModel == null) {
                    return;
                }
                Intent balance = new Intent(getActivity(), BalanceActivity.class);
                balance.putExtra("money", actAdminModel.getMoney());
                startActivity(balance);
            }
        });

        admin_rl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent storemembercard = new Intent(getActivity(), StoreMembershipCardActivity.class);
                startActivity(storemembercard);
            }
        });

        // Rows 2 and 3 both open CardActivity and differ only in the "name" extra, "card" or
        // "juan". The city goes along as "storesFragments" only when "cityss" was non-empty.
        admin_rl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent card = new Intent(getActivity(), CardActivity.class);
                card.putExtra("name", "card");
                if(getArguments().getString("cityss", "")!=null&&!getArguments().getString("cityss", "").equals("")){
                    card.putExtra("storesFragments", city);
                }
                startActivity(card);
            }
        });

        admin_rl3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent card = new Intent(getActivity(), CardActivity.class);
                card.putExtra("name", "juan");
                if(getArguments().getString("cityss", "")!=null&&!getArguments().getString("cityss", "").equals("")){
                    card.putExtra("storesFragments", city);
                }
                startActivity(card);
            }
        });

        admin_rl4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myorder = new Intent(getActivity(), MyOrderActivity.class);
                startActivity(myorder);
            }
        });

        // The reservation screen gets the city under the same "storesFragments" key and condition.
        admin_rl5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent my = new Intent(getActivity(), MyReservationActivity.class);
                if(getArguments().getString("cityss", "")!=null&&!getArguments().getString("cityss", "").equals("")){
                    my.putExtra("storesFragments", city);
                }
                startActivity(my);
            }
        });

        admin_rl6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent receive = new Intent(getActivity(), ReceiveGoodsActivity.class);
                startActivity(receive);
            }
        });

        admin_rl7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent complaints = new Intent(getActivity(), ComplaintsSuggestionsActivity.class);
                startActivity(complaints);
            }
        });

        admin_rl8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent setting = new Intent(getActivity(), SettingActivity.class);
                startActivity(setting);
            }
        });
    }

    /**
     * 完整参数的POST请求
     */
    private void RequesData() {
        // Only user_id and user_token are sent. id is 0 when no login was saved.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", id + "");
        params.put("user_token", token);
        UtilsOKHttp.getInstance().post("https://admin.backend.example/Qizhuang/My/my_indx", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                Log.i("avaf", result);
                AdminModel actModel = JSON.parseObject(result, AdminModel.class);
                // Any status other than 200, 90002, 90003 or 90004 is ignored and leaves the views
                // unchanged.
                if (actModel.getStatus() == 200) {
                    actAdminModel = actModel.getData();
                    // The data goes through handler so the views are updated on the fragment's
                    // thread.
                    Message m = Message.obtain();
                    m.what = 0;
                    m.obj = actAdminModel;
                    handler.sendMessage(m);
                } else if (actModel.getStatus() == 90002 || actModel.getStatus() == 90003) {
                    SDToast.showToast("登录异常请重新登录");
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    // Finishing the host activity takes it off the back stack, so Back does not
                    // return to this screen after login.
                    getActivity().finish();
                } else if (actModel.getStatus() == 90004) {
                    SDToast.showToast("登录失效请重新登录");
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            }

            // Network failures change nothing on screen.
            @Override
            public void onFail(String failResult) {

            }
        });

    }
}
