/*
 * Shows the details of one group-buy order and lets the user share it or open the goods page.
 * onCreate reads the user id, token and share download link from the "user" preferences and takes
 * a group number from the intent. If a token is stored, it posts that number to the tuan_info
 * endpoint. The response fills the goods views, the member grid and a countdown. The remaining
 * seconds are split into the mDay/mHour/mMin/mSecond fields, which a background thread ticks once
 * per second through timeHandler until they reach zero or onDestroy clears isRun.
 */
package com.alveno.qzmy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.alveno.qzmy.addpter.SpeltGridviewAdapter;
import com.alveno.qzmy.customview.SDSimpleTitleView;
import com.alveno.qzmy.modle.Tuan_OrderModel;
import com.alveno.qzmy.modle.act.ActTuanOrderModel;
import com.alveno.qzmy.modle.act.ActTuan_OrderModel;
import com.alveno.qzmy.utils.DateUtils;
import com.alveno.qzmy.utils.SDToast;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 拼团详情页面
 */
public class SpeltActivity extends BaseActivity{

    private SDSimpleTitleView titleView;
    //声明控件
    private ImageView spelt_iv, three, four;
    private TextView spelt_times, person_num, spelt_tvs, nums, spelt_name, spelt_price, spelt_tuanprice;
    private Button spelt_btns, spelt_btn;
    private ImageView succee;
    //声明数据
    private int id;//用户id
    private String token;
    /**
     * Parsed order data from the response; it stays null until a successful reply, and every click
     * handler returns early while it is null.
     */
    private ActTuan_OrderModel actTuan_orderModel;
    /**
     * Group number from the intent; when it is present, requestData sends it as-is with an empty
     * act.
     */
    private String tuan_no;
    /**
     * Used only when tuan_no is absent, sent under the tuan_no key with act "order_no".
     */
    private String out_tuan_no;
    /**
     * Link used as the target of the shared web card; it is empty when the preference was never
     * stored.
     */
    private String download_android_url;

    private GridView gridview;
    /**
     * Passed to setHorizontalSpacing, so it is in pixels, not dp.
     */
    private int hSpacing = 10;//item间隔
    private SharedPreferences preferences;
    
        @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_spelt);
                if (getSharedPreferences("user", MODE_PRIVATE) != null) {
                    preferences = getSharedPreferences("user", MODE_PRIVATE);
                    // Missing preferences fall back to id 0 and token "", and the empty token then
                    // suppresses the request below.
                    id = preferences.getInt("id", 0);
                    token = preferences.getString("token", "");
                    download_android_url = preferences.getString("download_android_url", "");
                }
                //获取上一个页面传递的数据
                if (getIntent().getStringExtra("tuan_no") != null && !getIntent().getStringExtra("tuan_no").equals("")) {
                    tuan_no = getIntent().getStringExtra("tuan_no");
                }
                if (getIntent().getStringExtra("out_tuan_no") != null && !getIntent().getStringExtra("out_tuan_no").equals("")) {
                    out_tuan_no = getIntent().getStringExtra("out_tuan_no");
                }
                //加载数据
                if (token != null && !token.equals("")) {
                    requestData();
                }
                initView();
            }

            private void initView() {
                titleView = (SDSimpleTitleView) findViewById(R.id.spelt_title);
                spelt_iv = (ImageView) findViewById(R.id.spelt_iv);
                //图标
                three = (ImageView) findViewById(R.id.three);
                four = (ImageView) findViewById(R.id.four);
                //倒计时
                spelt_times = (TextView) findViewById(R.id.spelt_times);
                person_num = (TextView) findViewById(R.id.person_num);
                //凑齐几人即可成功的通知
                spelt_tvs = (TextView) findViewById(R.id.spelt_tvs);
                //差几人
                nums = (TextView) findViewById(R.id.nums);
                spelt_btns = (Button) findViewById(R.id.spelt_btns);
                //拼团成功
                succee = (ImageView) findViewById(R.id.succee);
                //上架商品
                spelt_btn = (Button) findViewById(R.id.spelt_btn);
                spelt_name = (TextView) findViewById(R.id.spelt_name);
                //网格
                gridview = (GridView) findViewById(R.id.gridview);

                // A transparent selector removes the pressed highlight on grid cells.
                gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));

                spelt_tuanprice = (TextView) findViewById(R.id.spelt_tuanprice);
                spelt_price = (TextView) findViewById(R.id.spelt_price);
                // Sets the strike-through flag so the original price shows as crossed out next to
                // the group price.
                spelt_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                titleView.setTitle("拼团购");
                titleView.setLeftButtonImage(R.drawable.fanghui_hei, new SDSimpleTitleView.OnLeftButtonClickListener() {
                    @Override
                    public void onLeftBtnClick(View button) {
                        finish();
                    }
                }, null);
                // The share button in the title bar does nothing until the order data has loaded.
                titleView.setRightButtonImage(R.drawable.fengxiang, new SDSimpleTitleView.OnRightButtonClickListener() {
                    @Override
                    public void onRightBtnClick(View button) {
                        if (actTuan_orderModel == null) {
                            return;
                        }
                        // The share card uses the goods image under the upload path and links to
                        // the download URL. Its text quotes the group price and how many people
                        // are still missing.
                        UMImage image = new UMImage(SpeltActivity.this,
                                "https://api.shop.example/data/upload/" + actTuan_orderModel.getGoods_img());//网络图片
                        UMWeb web = new UMWeb(download_android_url);
                        web.setTitle(actTuan_orderModel.getGoods_name());//标题
                        web.setThumb(image);  //缩略图
                        web.setDescription("邀请你速来参团！仅"+actTuan_orderModel.getTuan_price()+"元，" +
                                "还差"+actTuan_orderModel.getSy_pepole_num()+"人,就等你啦！快来加入我们！");//描述
                        new ShareAction(SpeltActivity.this)
                                .withMedia(web)
                                .setDisplayList(SHARE_MEDIA.QQ,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE)
                                .setCallback(shareListener)
                                .open();
                    }
                }, null);
                // Opens the goods detail page for this order's id and marks it with type "tuan" as
                // a group-buy item.
                spelt_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (actTuan_orderModel == null) {
                            return;
                        }
                        Intent intent = new Intent(SpeltActivity.this, SpellDealsDetailsActivity.class);
                        //传递商品id
                        intent.putExtra("good_id", actTuan_orderModel.getId());
                        //团购商品
                        intent.putExtra("type", "tuan");
                        startActivity(intent);
                    }
                });
                // Same share flow as the title-bar button; it is made non-clickable once the group
                // has ended.
                spelt_btns.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (actTuan_orderModel == null) {
                            return;
                        }
                        UMImage image = new UMImage(SpeltActivity.this,
                                "https://api.shop.example/data/upload/" + actTuan_orderModel.getGoods_img());//网络图片
                        UMWeb web = new UMWeb(download_android_url);
                        web.setTitle(actTuan_orderModel.getGoods_name());//标题
                        web.setThumb(image);  //缩略图
                        web.setDescription("邀请你速来参团！仅"+actTuan_orderModel.getTuan_price()+"元，" +
                                "还差"+actTuan_orderModel.getSy_pepole_num()+"人,就等你啦！快来加入我们！");//描述
                        new ShareAction(SpeltActivity.this)
                                .withMedia(web)
                                .setDisplayList(SHARE_MEDIA.QQ,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE)
                                .setCallback(shareListener)
                                .open();

                    }
                });
            }

            /*
           分享的回调方法
           */
            private UMShareListener shareListener = new UMShareListener() {
                /**
                 * @descrption 分享开始的回调
                 * @param platform 平台类型
                 */
                @Override
                public void onStart(SHARE_MEDIA platform) {

                }

                /**
                 * @descrption 分享成功的回调
                 * @param platform 平台类型
                 */
                @Override
                public void onResult(SHARE_MEDIA platform) {
                    // Each share outcome is reported to the user with a long toast; the start
                    // callback does nothing.
                    Toast.makeText(SpeltActivity.this, "分享成功", Toast.LENGTH_LONG).show();
                }
                /**
                 * @descrption 分享失败的回调
                 * @param platform 平台类型
                 * @param t 错误原因
                 */
                @Override
                public void onError(SHARE_MEDIA platform, Throwable t) {
                    Toast.makeText(SpeltActivity.this,"分享失败"+t.getMessage(),Toast.LENGTH_LONG).show();
                }
                /**
                 * @descrption 分享取消的回调
                 * @param platform 平台类型
                 */
                @Override
                public void onCancel(SHARE_MEDIA platform) {
                    Toast.makeText(SpeltActivity.this,"取消分享",Toast.LENGTH_LONG).show();
                }
            };

            //网络请求数据
            private void requestData() {
                HashMap<String, String> params = new HashMap<>();
                params.put("user_id", "" + id);
                params.put("user_token", token);
                // The intent is checked again rather than the field. A non-empty tuan_no is sent
                // directly; otherwise out_tuan_no goes under the same key with act "order_no".
                if (getIntent().getStringExtra("tuan_no") != null && !getIntent().getStringExtra("tuan_no").equals("")) {
                    params.put("tuan_no", "" + tuan_no);
                    params.put("act", "");
                } else {
                    params.put("tuan_no", out_tuan_no);
                    params.put("act", "order_no");
                }
                UtilsOKHttp.getInstance().post("https://api.shop.example/Qizhuang/Enjoy/tuan_info", params, new UtilsOKHttp.OKCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // A reply without data shows the server's info text and stops, so
                        // actTuan_orderModel stays null and the buttons stay inert.
                        Tuan_OrderModel actModel = JSON.parseObject(result, Tuan_OrderModel.class);
                        actTuan_orderModel = actModel.getData();
                        if (actTuan_orderModel == null) {
                            SDToast.showToast(actModel.getInfo());
                            return;
                        }
                        SDToast.showToast(actTuan_orderModel.getTuan_price());
                        // Group members, later handed to the grid adapter.
                        List<ActTuanOrderModel> actTuan_orderModels = actModel.getData().getTuan_order();
                        //设置图片
                        ImageLoader.getInstance().displayImage("https://api.shop.example/data/upload/" + actTuan_orderModel.getGoods_img(), spelt_iv);
                        //设置名字
                        spelt_name.setText(actTuan_orderModel.getGoods_name());
                        //原价
                        spelt_price.setText("原价:¥" + actTuan_orderModel.getSale_price());
                        //拼团价
                        spelt_tuanprice.setText("¥" + actTuan_orderModel.getTuan_price());
                        //差几人
                        nums.setText("还差" + actTuan_orderModel.getSy_pepole_num() + "人就能成功购买了");
                        // people_num is the group size; sy_pepole_num is how many are still
                        // missing.
                        person_num.setText(actTuan_orderModel.getPeople_num() + "人团");
                        //凑齐y人可成功付款可成团，人数不足自动退款
                        spelt_tvs.setText(actTuan_orderModel.getPeople_num() + "人成功付款可成团,人数不足自动退款");
                        Calendar calendar = Calendar.getInstance();
                        String year = calendar.get(Calendar.YEAR) + "";
                        String month = (calendar.get(Calendar.MONTH) + 1) + "";
                        String day = calendar.get(Calendar.DAY_OF_MONTH) + "";
                        String hour = calendar.get(Calendar.HOUR_OF_DAY) + "";
                        String minute = calendar.get(Calendar.MINUTE) + "";
                        String second = calendar.get(Calendar.SECOND) + "";
                        String times = year + "年" + month + "月" + day + "日" + hour + "时" + minute + "分" + second + "秒";
                        DateUtils.getTime(times);
                        DateUtils.getDateToString(actTuan_orderModel.getOut_time());
                        // sy_time is in seconds and is split into days, hours, minutes and
                        // seconds. For example, 90061 gives 1 day, then 90061 % 86400 = 3661 gives
                        // 1 hour, 3661 % 3600 = 61 gives 1 minute, and 61 % 60 = 1 second.
                        mDay = actTuan_orderModel.getSy_time() / (60 * 60 * 24);
                        mHour = actTuan_orderModel.getSy_time() % (60 * 60 * 24) / (60 * 60);
                        mMin = actTuan_orderModel.getSy_time() % (60 * 60 * 24) % (60 * 60) / 60;
                        mSecond = actTuan_orderModel.getSy_time() % (60 * 60 * 24) % (60 * 60) % 60;
                        // The group counts as ended when nobody is missing or no time is left. The
                        // success badge shows only in the first case, and both cases switch the
                        // step icons and disable sharing. Only an open group starts the countdown
                        // thread.
                        if (actTuan_orderModel.getSy_pepole_num() == 0 || actTuan_orderModel.getSy_time() <= 0) {
                            spelt_times.setText("此拼团已结束!");
                            succee.setVisibility(actTuan_orderModel.getSy_pepole_num() == 0 ? View.VISIBLE : View.GONE);
                            three.setImageResource(R.drawable.threewhite);
                            four.setImageResource(R.drawable.fourred);
                            spelt_btns.setClickable(false);
                        } else {
                            startRun();
                        }


                        SpeltGridviewAdapter gd = new SpeltGridviewAdapter(actTuan_orderModels, SpeltActivity.this);//构造一个SpeltGridviewAdapter
                        //计算gridwight的长度
                        int itemCount = gd.getCount();
                        // Each column is 100 dp plus 3 dp, converted with the screen density. With
                        // 4 members at density 2, the grid is 4 * 103 * 2 = 824 px wide and each
                        // column is 200 px. Setting the column count to the item count keeps all
                        // members on one row.
                        int length = 100;
                        DisplayMetrics dm = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(dm);
                        float density = dm.density;
                        int gridviewWidth = (int) (itemCount * (length + 3) * density);
                        int itemWidth = (int) (length * density);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                        gridview.setLayoutParams(params);
                        gridview.setColumnWidth(itemWidth);
                        gridview.setHorizontalSpacing(hSpacing);
                        gridview.setStretchMode(GridView.NO_STRETCH);
                        gridview.setNumColumns(itemCount);
                        gridview.setAdapter(gd);
                        gd.notifyDataSetChanged();

                    }


                    @Override
                    public void onFail(String failResult) {

                    }
                });
            }

            /**
             * Countdown fields, seeded from sy_time in the response and decremented only by
             * computeTime.
             */
            private long mDay = 0;
            private long mHour = 0;
            private long mMin = 0;
            private long mSecond = 0;
            /**
             * volatile because the timer thread reads this flag while the main thread clears it in
             * the handler and in onDestroy.
             */
            private volatile boolean isRun = true;

            // 创建一个Handler
            private Handler timeHandler = new Handler() {
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    // Messages that arrive after isRun is cleared are ignored, including the one
                    // the timer thread may still send after its last check.
                    if (msg.what == 1 && isRun) {
                        // The time is decremented before it is shown, so the first update, one
                        // second after start, already displays sy_time minus one.
                        computeTime();
                        spelt_times.setText(mDay + "天" + mHour + "时" + mMin + "分" + mSecond + "秒");
                        // When every field reaches zero, the ticking stops and the screen switches
                        // to the same ended state that the response handler uses.
                        if (mDay == 0 && mHour == 0 && mMin == 0 && mSecond == 0) {
                            // 倒计时结束，停止计时
                            isRun = false;
                            spelt_times.setText("此拼团已结束!");
                            three.setImageResource(R.drawable.threewhite);
                            four.setImageResource(R.drawable.fourred);
                            spelt_btns.setClickable(false);
                        }
                    }
                }
            };


            private void startRun() {
                // The loop checks isRun only before each sleep, so the thread can send one more
                // message after the flag clears.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (isRun) {
                            try {
                                Thread.sleep(1000);
                                Message message = Message.obtain();
                                message.what = 1;
                                timeHandler.sendMessage(message);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }).start();
            }

            //倒计时
            private void computeTime() {
                // Borrows down the units like a clock. For example, 0d 0h 1m 0s becomes 0d 0h 0m
                // 59s, and 1d 0h 0m 0s becomes 0d 23h 59m 59s.
                mSecond--;
                if (mSecond < 0) {
                    mMin--;
                    mSecond = 59;

                    if (mMin < 0) {
                        mMin = 59;
                        mHour--;

                        if (mHour < 0) {
                            mHour = 23;
                            mDay--;

                        }
                    }
                }
            }

            @Override
            protected void onDestroy() {
                // Clearing the flag ends the timer thread's loop and stops further label updates
                // after the activity is gone.
                isRun = false;
                super.onDestroy();
            }
    
}
