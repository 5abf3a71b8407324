/*
 * Runs the booking screen. It reads the store, the beautician, the time and an optional existing
 * booking id from the launching intent. It then fetches the user's bookable projects and cards for
 * that store and shows them in two grids. The user taps items, ticks remark boxes that fill the
 * note field, and picks a time from a picker limited to the next three days. The submit button
 * checks the choices and opens a confirmation dialog, whose confirm button posts either a new
 * booking or, when an old booking id was passed, an update of that booking. Project results reach
 * their grid through the handler, while card results are applied inside the network callback.
 */
package com.alveno.qzmy;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alveno.qzmy.addpter.AboutAdapter;
import com.alveno.qzmy.addpter.AboutsAdapter;
import com.alveno.qzmy.addpter.ListviewAdapter;
import com.alveno.qzmy.customview.CustomAlertDialog;
import com.alveno.qzmy.customview.CustomDatePicker;
import com.alveno.qzmy.customview.RoundImageView;
import com.alveno.qzmy.customview.SDGridView;
import com.alveno.qzmy.customview.SDSimpleTitleView;
import com.alveno.qzmy.modle.ActRescheduledItemsModel;
import com.alveno.qzmy.modle.BaseModel;
import com.alveno.qzmy.modle.TimeModel;
import com.alveno.qzmy.modle.act.ActCardItemModel;
import com.alveno.qzmy.modle.act.ActTimeModel;
import com.alveno.qzmy.modle.act.RescheduledItemsModel;
import com.alveno.qzmy.utils.SDToast;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Screen state lives in fields: ids from the preferences and the intent, the model lists from the
 * server, and the selections gathered from grid taps and remark boxes.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    //标题栏
    private SDSimpleTitleView abouttitle;
    //引入日期的布局
    private RelativeLayout time;
    //引入时间的文本框
    private TextView time_tv;
    //第二次引入时间的文本框
    private TextView time_tv2;
    //编辑框
    private EditText about_et;

    //美容师头像信息
    private RoundImageView imageView3;
    //美容师名字
    private TextView tv;
    //日期对话框
    private CustomDatePicker dateTimePicker;
    //日期对话框
    private CustomDatePicker datePicker;

    //空数组
    private List<String> projectNames=new ArrayList<>();
    /**
     * Texts of the ticked remark boxes in tick order; the note field always shows them joined by
     * ", " without the list brackets.
     */
    private List<String> remarks=new ArrayList<>();
    /**
     * User project ids gathered from the project grid: the first project is added when the list
     * loads and each tap appends again, so one id can appear more than once.
     */
    private List<Integer> projectIds=new ArrayList<>();
    /**
     * Card ids gathered the same way: the first card is added when cards load, then one entry per
     * tap.
     */
    private List<Integer> cardIds=new ArrayList<>();
    //获取数据
    private int id;
    /**
     * Read from the "user" preferences; the project and card request is sent only when this is
     * non-empty.
     */
    private String token;
    /**
     * Stays 0 unless the intent carries a non-empty username; 0 makes submit ask for a beautician.
     */
    private int beaut_id;
    /**
     * Taken from the "name" extra and appended to the upload folder to load the avatar.
     */
    private String headImg;
    private String times;
    private String username;
    /**
     * Left null when the extra is missing or empty, which makes submit ask for a store.
     */
    private String stores_name;
    private int stores_id;
    private SDGridView sdGridView;
    private SDGridView sdGridViews;
    private TextView dialog_content;
    private SharedPreferences preferences;
    /**
     * Assigned only when the server returns at least one card, so null means no cards and no
     * user_cardid in the requests.
     */
    private List<ActCardItemModel> actCardItemModels;
    /**
     * Set from the server's project list before the handler sees it; null or empty leaves
     * user_projectid out of the requests.
     */
    private List<RescheduledItemsModel> rescheduledItemsModels;
    private AboutAdapter aboutAdapter;
    private AboutsAdapter aboutsAdapter;
    //备注选项
    private CheckBox button4;
    private CheckBox button3;
    private CheckBox button5;
    private CheckBox button6;

    /**
     * Non-zero when an existing booking is being changed; it makes confirmation send the update
     * request and is passed on to the technician screen.
     */
    private int old_user_subscribeid;

    private Button btn;

    private RelativeLayout rl;
    /**
     * Built without a looper argument, so it is bound to the thread that creates the activity,
     * normally the main thread, and message 0 updates the project grid there.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    rescheduledItemsModels= (List<RescheduledItemsModel>) msg.obj;
                    Log.i("vass",rescheduledItemsModels+"-2");
                    // A null or empty project list leaves the grid without an adapter, so no
                    // project is shown or preselected.
                    if(rescheduledItemsModels != null && !rescheduledItemsModels.equals("") && rescheduledItemsModels.size()>0){
                        Log.i("vass",rescheduledItemsModels+"--");
                        aboutAdapter=new AboutAdapter(rescheduledItemsModels,AboutActivity.this);
                        // The first project counts as chosen as soon as the grid loads.
                        projectNames.add(rescheduledItemsModels.get(0).getProject_name());
                        projectIds.add(rescheduledItemsModels.get(0).getUser_projectid());
                        sdGridView.setAdapter(aboutAdapter);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        //门店id
        stores_id = getIntent().getIntExtra("stores_id", 0);
        if (getIntent().getStringExtra("stores_name") != null && !getIntent().getStringExtra("stores_name").equals("")) {
            stores_name = getIntent().getStringExtra("stores_name");
        }

        //修改预约时传入的原预约id
        if(getIntent().getIntExtra("old_user_subscribeid",0)!=0){
            old_user_subscribeid=getIntent().getIntExtra("old_user_subscribeid",0);
        }

        //引入标题
        abouttitle = (SDSimpleTitleView) findViewById(R.id.about_title);
        rl = (RelativeLayout) findViewById(R.id.about_rl);
        time = (RelativeLayout) findViewById(R.id.about_time_rl);
        about_et = (EditText) findViewById(R.id.about_et);

        //美容师信息
        imageView3 = (RoundImageView) findViewById(R.id.imageView3);

        //获取消息引入每个控件
        button4 = (CheckBox) findViewById(R.id.button4);
        button3 = (CheckBox) findViewById(R.id.radioButton3);
        button5 = (CheckBox) findViewById(R.id.button5);
        button6 = (CheckBox) findViewById(R.id.button6);

        tv = (TextView) findViewById(R.id.tv);

        time.setOnClickListener(this);
        time_tv = (TextView) findViewById(R.id.about_time_tv);
        time_tv2 = (TextView) findViewById(R.id.about_time_tv2);
        btn = (Button) findViewById(R.id.about_btn);

        //引入GridView
        sdGridView = (SDGridView) findViewById(R.id.about_gridview);
        sdGridViews = (SDGridView) findViewById(R.id.about_gridviews);
        //去掉默认的黑色
        sdGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        sdGridViews.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Passes the position to the adapter's choiceState and appends the tapped project's name
        // and id; nothing is removed here, so a second tap on the same item adds it again.
        sdGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                aboutAdapter.choiceState(position);
                projectNames.add(rescheduledItemsModels.get(position).getProject_name());
                projectIds.add(rescheduledItemsModels.get(position).getUser_projectid());
            }

        });
        // Same pattern for cards: choiceState gets the position and the tapped card id is always
        // appended.
        sdGridViews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                aboutsAdapter.choiceState(position);
                cardIds.add(actCardItemModels.get(position).getUser_cardid());
            }
        });

        //点击事件
        btn.setOnClickListener(this);
        //多选框
        button4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The checked state has already flipped when the click listener runs, so
                // isChecked() gives the new state. Example: remarks [A, B] prints as "[A, B]", and
                // cutting from index 1 to the first "]" gives "A, B"; an empty list gives "".
                if (button4.isChecked()) {
                    button4.setBackgroundResource(R.drawable.xuanze01);
                    remarks.add(button4.getText().toString());
                    about_et.setText(remarks.toString().substring(1, remarks.toString().indexOf("]")));

                } else {

                    button4.setBackgroundResource(R.drawable.xuanze);
                    // remove(Object) drops only the first entry equal to this box's text.
                    remarks.remove(button4.getText().toString());
                    about_et.setText(remarks.toString().substring(1, remarks.toString().indexOf("]")));
                }
                Log.i("vasaf",remarks.toString());
            }
        });
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same toggle and note rewrite as the first remark box.
                if (button3.isChecked()) {
                    button3.setBackgroundResource(R.drawable.xuanze01);
                    remarks.add(button3.getText().toString());
                    about_et.setText(remarks.toString().substring(1, remarks.toString().indexOf("]")));

                } else {

                    button3.setBackgroundResource(R.drawable.xuanze);
                    remarks.remove(button3.getText().toString());
                    about_et.setText(remarks.toString().substring(1, remarks.toString().indexOf("]")));
                }
                Log.i("vasaf",remarks.toString());
            }
        });
        button5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle and note rewrite as the first remark box.
                if (button5.isChecked()) {
                    button5.setBackgroundResource(R.drawable.xuanze01);
                    remarks.add(button5.getText().toString());
                    about_et.setText(remarks.toString().substring(1, remarks.toString().indexOf("]")));

                } else {

                    button5.setBackgroundResource(R.drawable.xuanze);
                    remarks.remove(button5.getText().toString());
                    about_et.setText(remarks.toString().substring(1, remarks.toString().indexOf("]")));
                }
                Log.i("vasaf",remarks.toString());
            }
        });
        button6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle and note rewrite as the first remark box.
                if (button6.isChecked()) {
                    button6.setBackgroundResource(R.drawable.xuanze01);
                    remarks.add(button6.getText().toString());
                    about_et.setText(remarks.toString().substring(1, remarks.toString().indexOf("]")));

                } else {

                    button6.setBackgroundResource(R.drawable.xuanze);
                    remarks.remove(button6.getText().toString());
                    about_et.setText(remarks.toString().substring(1, remarks.toString().indexOf("]")));
                }
                Log.i("vasaf",remarks.toString());
            }
        });
        //调用数据
        init();

        //初始化对话框
        initDatePicker();

    }

    //初始化数据和标题
    private void init() {
        //获取数据
        if (getSharedPreferences("user", Context.MODE_PRIVATE) != null) {
            preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
            id = preferences.getInt("id", 0);
            token = preferences.getString("token", "");
        }
        // Without a stored token no request is sent, so both grids stay empty and submit reports
        // that no project or card is chosen once a beautician is set.
        if (token != null && !token.equals("")) {
            RequesData();
        }

        // Beautician details are read only when the username extra is present; otherwise beaut_id
        // and username stay unset.
        if (getIntent().getStringExtra("username") != null && !getIntent().getStringExtra("username").equals("")) {
            headImg = getIntent().getStringExtra("name");
            beaut_id = getIntent().getIntExtra("beaut_id", 0);
            username = getIntent().getStringExtra("username");
            tv.setText(username);
            Log.i("zasds", headImg + "--" + beaut_id + "--" + username + "---");
            ImageLoader.getInstance().displayImage("https://admin.salon.example/data/upload/" + headImg, imageView3);

        }
        abouttitle.setTitle("预约服务");
        abouttitle.setLeftButtonImage(R.drawable.fanghui_hei, new SDSimpleTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View button) {
                finish();
            }
        }, null);
        // Tapping the beautician row opens the technician screen with the store, the time now
        // shown and, when editing, the old booking id, and closes this screen.
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getApplicationContext(), TechnicianActivity.class);
                // The two branches differ only in whether the old booking id is passed.
                if(old_user_subscribeid!=0){
                    i.putExtra("old_user_subscribeid",old_user_subscribeid);
                    i.putExtra("stores_id",stores_id);
                    i.putExtra("stores_name",stores_name);
                    i.putExtra("time",time_tv.getText().toString());
                }else{
                    i.putExtra("stores_id",stores_id);
                    i.putExtra("stores_name",stores_name);
                    i.putExtra("time",time_tv.getText().toString());
                }
                startActivity(i);
                finish();
            }
        });
    }

    //对话框
    public void showBookingDialog() {
        // Builds the confirmation view from the current state. It must run before PostData or
        // UpdateData, because both read the note from dialog_content, which is assigned only here.
        View view = getLayoutInflater().inflate(R.layout.dialog_view, null);
        TextView dialog_time = (TextView) view.findViewById(R.id.dialog_time);
        //美容师
        TextView dialog_name = (TextView) view.findViewById(R.id.dialog_name);
        //项目信息
        TextView dialog_project = (TextView) view.findViewById(R.id.dialog_project);
        //门店信息
        TextView dialog_store = (TextView) view.findViewById(R.id.dialog_store);

        dialog_content = (TextView) view.findViewById(R.id.dialog_content);


        dialog_time.setText(time_tv.getText());

        if(username!=null){
            dialog_name.setText(username);
        }
        if(rescheduledItemsModels!=null&&rescheduledItemsModels.size()!=0){
            // The adapter's lists field is printed with its brackets cut off, e.g. "[X, Y]"
            // becomes "X, Y".
            dialog_project.setText(aboutAdapter.lists.toString().substring(1, aboutAdapter.lists.toString().indexOf("]")));
        }
        if(actCardItemModels!=null&&actCardItemModels.size()!=0) {
            dialog_project.setText(aboutsAdapter.lists.toString().substring(1, aboutsAdapter.lists.toString().indexOf("]")));
        }
        // When both kinds exist, this replaces the two lines above: the card text is followed by
        // the project text with no separator between them.
        if(actCardItemModels!=null&&actCardItemModels.size()!=0&&rescheduledItemsModels!=null&&rescheduledItemsModels.size()!=0) {
            dialog_project.setText(aboutsAdapter.lists.toString().substring(1, aboutsAdapter.lists.toString().indexOf("]")) +
                    aboutAdapter.lists.toString().substring(1, aboutAdapter.lists.toString().indexOf("]")));
        }


        if(stores_name!=null){
            dialog_store.setText(stores_name);
        }

        int [] d=new int[projectIds.size()];
        for (int i=0;i<projectIds.size();i++){
            d[i]=projectIds.get(i);
        }

        // The note shown is the edit field's current text, which includes anything typed after the
        // boxes were ticked.
        if(remarks!=null){
            dialog_content.setText(about_et.getText().toString());

        }
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setTitle("预约项目");
        builder.setContentView(view);
        // The negative slot carries the confirm label: it dismisses first, then sends the update
        // when an old booking id exists, else a new booking.
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if(old_user_subscribeid!=0){
                    UpdateData();
                }else{
                    PostData();
                }
            }
        });

        // The positive slot carries the cancel label and only closes the dialog.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_time_rl:
                //显示日期选择器
                dateTimePicker.show(time_tv.getText().toString());
                break;

            case R.id.about_btn:
                //点击事件
                if(beaut_id==0){
                    SDToast.showToast("请选择美容师");
                }else{
                    // These are null only when the server sent no project list and no cards, not
                    // when the user has deselected items.
                    if(actCardItemModels==null&&rescheduledItemsModels==null){
                        SDToast.showToast("请选择预约项目或体验卡");
                    }else{
                        if(stores_name==null){
                            SDToast.showToast("请选择预约门店");
                        }else{
                            // beaut_id is non-zero only if the username branch ran, so username is
                            // set whenever this point is reached.
                            if(username!=null&&stores_name!=null){
                                if(actCardItemModels==null&&rescheduledItemsModels==null){
                                    SDToast.showToast("请选择预约项目或体验卡");
                                }else{
                                    showBookingDialog();
                                }
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 时间选择对话框
     */
    private void initDatePicker()
    {
        // Both pickers and time_tv use this year-month-day plus 24-hour hour:minute form, which is
        // also sent as subscribe_time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());

        Calendar c = Calendar.getInstance();
        // The latest selectable time is exactly three days after now at the same hour and minute;
        // adding to DAY_OF_MONTH rolls into the next month, e.g. day 30 of a 31-day month becomes
        // day 2.
        c.add(Calendar.DAY_OF_MONTH, 3);
        Log.i("vasas",sdf.format(c.getTime()));
        // A time passed in by the launching screen wins over now and is not checked against the
        // picker range.
        if (getIntent().getStringExtra("time") != null && !getIntent().getStringExtra("time").equals("")) {
            times=getIntent().getStringExtra("time");
            time_tv.setText(times);
        }else{
            time_tv.setText(now);
        }
        datePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {

            }
        }, now, sdf.format(c.getTime()));
        datePicker.showSpecificTime(false); // 不显示时和分
        datePicker.setIsLoop(false); // 不允许循环滚动

        // Writes the chosen time straight into time_tv, which the dialog and both requests read.
        dateTimePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                time_tv.setText(time);
            }
        }, now, sdf.format(c.getTime()));
        dateTimePicker.showSpecificTime(true); // 显示时和分
        dateTimePicker.setIsLoop(true); // 允许循环滚动
    }


    //获取预约项目和体验卡
    private void RequesData() {
        // Sends the user id, token and store id; stores_id is 0 when the intent had none.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", "" + id);
        params.put("user_token", token);
        params.put("stores_id", "" + stores_id);
        UtilsOKHttp.getInstance().post("https://admin.salon.example/Qizhuang/Stores/subscribe_project_list", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                ActRescheduledItemsModel actModel = JSON.parseObject(result, ActRescheduledItemsModel.class);
                // A reply without a data object shows its info text and loads nothing.
                if (actModel.getData() == null) {
                    SDToast.showToast(actModel.getInfo());
                    return;
                }

                rescheduledItemsModels=actModel.getData().getProject_list();

                // Cards are applied here directly and the first card id is recorded as chosen;
                // projects go through the handler below instead.
                if(actModel.getData().getUser_card().size()!=0){
                    actCardItemModels=actModel.getData().getUser_card();
                    aboutsAdapter=new AboutsAdapter(actCardItemModels,AboutActivity.this);
                    cardIds.add(actCardItemModels.get(0).getUser_cardid());
                    sdGridViews.setAdapter(aboutsAdapter);
                }
                // Message 0 carries the project list, which may be null, to handleMessage.
                Message message= Message.obtain();
                message.what=0;
                message.obj=rescheduledItemsModels;
                handler.sendMessage(message);
            }

            @Override
            public void onFail(String failResult) {

            }
        });
    }

    //预约项目
    private void PostData(){
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", "" + id);
        params.put("user_token", token);
        // Project ids come from the adapter's list field rather than from projectIds, and are left
        // out when the server gave no projects.
        if(rescheduledItemsModels!=null&&rescheduledItemsModels.size()!=0){
            Log.i("cadas",aboutAdapter.list.toString().substring(1, aboutAdapter.list.toString().indexOf("]")));
            // List values go out as comma-and-space text, e.g. [12, 15] is sent as "12, 15".
            params.put("user_projectid", aboutAdapter.list.toString().substring(1, aboutAdapter.list.toString().indexOf("]")));
        }
        params.put("beaut_id", ""+beaut_id);
        params.put("subscribe_time", time_tv.getText().toString());

        params.put("stores_id", ""+stores_id);

        // Depends on showBookingDialog having assigned dialog_content.
        params.put("remark", dialog_content.getText().toString());

        if(actCardItemModels!=null&&actCardItemModels.size()!=0) {
            Log.i("cadas",aboutsAdapter.list.toString().substring(1, aboutsAdapter.list.toString().indexOf("]")));
            params.put("user_cardid", aboutsAdapter.list.toString().substring(1, aboutsAdapter.list.toString().indexOf("]")));
        }
        UtilsOKHttp.getInstance().post("https://admin.salon.example/Qizhuang/Stores/subscribe_project", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {

                Log.i("zzzaf",result);
                BaseModel actModel = JSON.parseObject(result, BaseModel.class);
                Log.i("zzzaf","1111");
               SDToast.showToast(actModel.getInfo());
                // Status 200 opens the reservations screen and closes this one; 411 re-reads the
                // same reply as a TimeModel to list the beautician's booked times; any other
                // status only shows the toast.
                if(actModel.getStatus()==200){
                    Intent intent=new Intent(AboutActivity.this,MyReservationActivity.class);
                    startActivity(intent);
                    finish();
                }else if(actModel.getStatus()==411){
                    TimeModel timeModel = JSON.parseObject(result, TimeModel.class);
                    //显示该美容师已被预约的时间
                    showBookedTimes(timeModel.getData());
                }

            }

            @Override
            public void onFail(String failResult) {

            }
        });
    }

    //修改订单
    private void UpdateData(){
        // Sends the same fields as PostData plus the old booking id; only status 200 moves to the
        // reservations screen, and any other status just shows the toast.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", ""+id);
        params.put("user_token", token);
        if(rescheduledItemsModels!=null&&rescheduledItemsModels.size()!=0){
            params.put("user_projectid", aboutAdapter.list.toString().substring(1, aboutAdapter.list.toString().indexOf("]")));
        }
        params.put("beaut_id", ""+beaut_id);
        params.put("subscribe_time", time_tv.getText().toString());
        params.put("stores_id", ""+stores_id);
        params.put("remark", dialog_content.getText().toString());
        if(actCardItemModels!=null&&actCardItemModels.size()!=0) {
            params.put("user_cardid", aboutsAdapter.list.toString().substring(1, aboutsAdapter.list.toString().indexOf("]")));
        }

        params.put("old_user_subscribeid",""+old_user_subscribeid);
        UtilsOKHttp.getInstance().post("https://admin.salon.example/Qizhuang/My/update_user_subscribelist", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {

                BaseModel actModel = JSON.parseObject(result, BaseModel.class);

                SDToast.showToast(actModel.getInfo());
                if(actModel.getStatus()==200){
                    Intent intent=new Intent(AboutActivity.this,MyReservationActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
            @Override
            public void onFail(String failResult) {

            }
        });
    }

    //请求服务首页数据
    private void requestServeIndex() {
        // Posts the user id and token and only logs the reply.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", "" + id);
        params.put("user_token", token);
        UtilsOKHttp.getInstance().post("https://admin.salon.example/Qizhuang/Serve/index", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                Log.i("cas", result);

            }
            @Override
            public void onFail(String failResult) {
            }
        });
    }

    public void showBookedTimes(List<ActTimeModel> list){
        // Lists the booked times from a 411 reply inside a dialog; rows are split by a 2-pixel
        // light divider and taps on them do nothing.
        ListView listView = new ListView(this);
        final CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setTitle("该美容师已被预约时间");
        listView.setAdapter(new ListviewAdapter(list,this));
        listView.setDivider(new ColorDrawable(Color.parseColor("#f2f6fa")));
        listView.setDividerHeight(2);
        builder.setContentView(listView);
        // The dialog is created here so the confirm button below can dismiss this exact instance.
        final CustomAlertDialog al = builder.create();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                al.dismiss();
            }
        });
        al.show();
    }
}
