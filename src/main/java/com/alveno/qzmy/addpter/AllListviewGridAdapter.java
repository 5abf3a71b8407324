/*
 * Renders one row per order in a list: a status label, order number, goods name, a count-and-price
 * line, two or three action buttons and a one-row horizontal GridView of goods images. getView
 * picks the label and button texts from the order's state (and, for state 2, its buy type), then
 * calls intent to attach click listeners. Those listeners start the logistics, payment or return
 * screens, or post to the confirm-receipt and delete endpoints. After a successful post, the
 * shared main-thread handler opens MyOrderActivity. The holder field carries the row being bound
 * from getView into intent, so the two must run in that order.
 */
package com.alveno.qzmy.addpter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.alveno.qzmy.LogisticsActivity;
import com.alveno.qzmy.MyOrderActivity;
import com.alveno.qzmy.PaymentOrderActivity;
import com.alveno.qzmy.R;
import com.alveno.qzmy.SubmitOrderActivity;
import com.alveno.qzmy.modle.BaseModel;
import com.alveno.qzmy.modle.act.ActGoodsOrderModel;
import com.alveno.qzmy.utils.SDToast;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.util.HashMap;
import java.util.List;

public class AllListviewGridAdapter extends BaseAdapter {
    /**
     * Backing list of orders; getCount and every lookup index into it by row position.
     */
    private List<ActGoodsOrderModel> listModel;
    /**
     * An Activity rather than a plain Context, because getView reads its window manager for
     * display density and the listeners call startActivity on it.
     */
    private Activity context;
    private int cwith = 120;
    private int hSpacing = 10;
    /**
     * Sent as user_id (as a decimal string) with every confirm-receipt and delete request.
     */
    private int id;
    /**
     * Sent as user_token alongside id in each POST.
     */
    private String token;
    /**
     * Holder of the row most recently bound; getView sets it before calling intent, which reads it
     * rather than taking it as a parameter.
     */
    private ViewHolder holder = null;
    private int code;
    /**
     * Link used as the shared web page in share.
     */
    private String download_android_url;
    /**
     * Stores the given references; the list is used as passed, so changes to it show after
     * notifyDataSetChanged.
     */
    public AllListviewGridAdapter( List<ActGoodsOrderModel> listModel,Activity context, int code, int id, String token,String download_android_url) {
        this.listModel = listModel;
        this.context = context;
        this.code = code;
        this.id = id;
        this.token = token;
        this.download_android_url = download_android_url;
    }
    @Override
    public int getCount() {
        // Row count follows the list size; a null list would fail here.
        return listModel.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the order model, so callers of getItem get an Integer
        // index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the row layout's root layout parameters are not
            // applied from the ListView.
            convertView = LayoutInflater.from(context).inflate(R.layout.all_view_listitem, null);
            holder.tv = (TextView) convertView.findViewById(R.id.listitem_tv);
            holder.all_orderno = (TextView) convertView.findViewById(R.id.all_orderno);
            holder.btn = (RadioButton) convertView.findViewById(R.id.listitem_btn);
            holder.btn1 = (RadioButton) convertView.findViewById(R.id.listitem_btn1);
            holder.btn2 = (RadioButton) convertView.findViewById(R.id.listitem_btna);
            holder.all_name = (TextView) convertView.findViewById(R.id.all_name);
            holder.gridView = (GridView) convertView.findViewById(R.id.gridview);
            // A transparent selector removes the pressed highlight on image cells.
            holder.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            holder.list_item_num = (TextView) convertView.findViewById(R.id.list_item_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled row gets this order's state, buttons and listeners, so reset what a branch may have hidden.
        holder.btn.setVisibility(View.VISIBLE);
        holder.btn1.setVisibility(View.VISIBLE);
        holder.btn2.setVisibility(View.INVISIBLE);
        holder.tv.setTextColor(Color.parseColor("#e21088"));
        holder.btn1.setTextColor(Color.parseColor("#666666"));
            // State codes drive the row: 1 awaits payment (cancel and pay), 2 and 3 await receipt
            // (return and confirm), 4 is finished (logistics), 5 is returning, 6 is return
            // finished.
            if (listModel.get(position).getState() == 1) {
            holder.tv.setText("待付款");
               holder.btn.setText("取消订单");
               holder.btn1.setText("去支付");
               holder.btn1.setTextColor(Color.parseColor("#F54444"));
               holder.tv.setTextColor(Color.parseColor("#F54444"));
               holder.btn2.setVisibility(View.INVISIBLE);
               // Called after the branch so the listeners land on this row's holder; each listener
               // re-reads the state when clicked.
               intent(position);


            } else if (listModel.get(position).getState() == 3) {
            holder.tv.setText("待收货");
            holder.tv.setTextColor(Color.parseColor("#e21088"));

                holder.btn.setText("退货/退款");
                holder.btn1.setText("确认收货");
                holder.btn1.setTextColor(Color.parseColor("#e21088"));
                // Only state 3 shows the third button, which opens logistics.
                holder.btn2.setVisibility(View.VISIBLE);
                intent(position);
        } else if (listModel.get(position).getState() == 4) {
            holder.tv.setText("已完成");
            holder.btn.setVisibility(View.INVISIBLE);
            holder.tv.setTextColor(Color.parseColor("#999999"));
                holder.btn1.setText("查看物流");
                holder.btn1.setTextColor(Color.parseColor("#666666"));
                holder.btn2.setVisibility(View.INVISIBLE);
                intent(position);

            }else if (listModel.get(position).getState() == 2 && listModel.get(position).getBuy_type().equals("1")){
            holder.tv.setText("待收货");
            holder.tv.setTextColor(Color.parseColor("#e21088"));
            holder.btn.setText("退货/退款");
            holder.btn1.setText("确认收货");
            holder.btn1.setTextColor(Color.parseColor("#e21088"));
                holder.btn2.setVisibility(View.INVISIBLE);
                intent(position);
            }else if (listModel.get(position).getState() == 2 && listModel.get(position).getBuy_type().equals("2")){
            holder.tv.setText("待收货");
            holder.tv.setTextColor(Color.parseColor("#e21088"));
            holder.btn.setText("退货/退款");
            holder.btn1.setText("确认收货");
            holder.btn1.setTextColor(Color.parseColor("#e21088"));
                holder.btn2.setVisibility(View.INVISIBLE);
                intent(position);
            }else if (listModel.get(position).getState() == 2 && listModel.get(position).getBuy_type().equals("3")){
            holder.tv.setText("待收货");
            holder.tv.setTextColor(Color.parseColor("#e21088"));
            holder.btn.setText("退货/退款");
            holder.btn1.setText("确认收货");
            holder.btn1.setTextColor(Color.parseColor("#e21088"));
                holder.btn2.setVisibility(View.INVISIBLE);
                intent(position);
            }
            else if (listModel.get(position).getState() == 5){
                holder.tv.setText("退货中");
                holder.btn1.setText("退货详情");
                holder.btn.setVisibility(View.INVISIBLE);
                holder.btn2.setVisibility(View.INVISIBLE);
                intent(position);
            }else if (listModel.get(position).getState() == 6){
                holder.tv.setText("退货完成");
                holder.tv.setTextColor(Color.parseColor("#FF00FF00"));
                holder.btn.setVisibility(View.INVISIBLE);
                holder.btn1.setVisibility(View.INVISIBLE);
            }
        holder.all_orderno.setText("订单号："+listModel.get(position).getOrder_no());
        holder.all_name.setText(listModel.get(position).getGoods_name());
        // For example, buy_num 2 and pay_price 39.9 give "共2件商品 需付款：39.9".
        holder.list_item_num.setText("共" + listModel.get(position).getBuy_num() + "件商品 "+"需付款："+listModel.get(position).getPay_price());
        Log.i("vas",listModel.get(position).getState()+"--"+ listModel.get(position).getBuy_type());
        // The width is sized so that all images sit in one row of imageCount columns. With width 100 dp,
        // each column takes 104 dp. For example, 3 images at density 2.0 give 3 * 104 * 2 = 624
        // px, and item_width is 200 px. With no images, the width is 0.
        AllGridviewAdapter gd = new AllGridviewAdapter(listModel.get(position).getGood_imgs(), context);
        int imageCount = gd.getCount();
        int width = 100;
        final DisplayMetrics dm = new DisplayMetrics();
        // Density comes from the activity's default display and converts the dp sizes below to
        // pixels.
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        // The cast truncates, so a fractional density such as 1.5 with 3 images gives exactly 468
        // px.
        int gridviewWidth = (int) (imageCount * (width+4) * density);
        int item_width = (int) (width * density);
        // The width is fixed to the computed pixel count so the grid can be wider than the screen,
        // while the height fills the parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
        holder.gridView.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
        holder.gridView.setColumnWidth(item_width); // 设置列表项宽
        holder.gridView.setHorizontalSpacing(hSpacing); // 设置列表项水平间距
        // NO_STRETCH keeps each column at exactly item_width instead of sharing out leftover
        // width.
        holder.gridView.setStretchMode(GridView.NO_STRETCH);
        // One column per image; with zero images this sets zero columns.
        holder.gridView.setNumColumns(imageCount); // 设置列数量=列表集合数
        holder.gridView.setAdapter(gd); // 设置列表项集合数据
        gd.notifyDataSetChanged(); //对于静态数据刷新Adapter数据
        return convertView;
    }

    /**
     * Binds the three buttons of the current holder to row position. Each listener reads the order's
     * state when it is clicked, not when it is bound.
     */
    private void intent(final int position){
        holder.btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("vads",position+"--"+ listModel.get(position).getState()+"---"+listModel.get(position).getBuy_type()+"btn1");
                // Button 1 acts on the current state: 3 confirms receipt, 2 only shows a toast, 4
                // opens logistics, 1 opens payment, and 5 opens the return screen.
                if (listModel.get(position).getState()==3){
                    FinshData(listModel.get(position).getOrder_no());
                }else if (listModel.get(position).getState()==2){
                    // In state 2 the button is labeled confirm receipt, but clicking it only shows
                    // a toast saying the seller has not shipped yet.
                    SDToast.showToast("卖家还未发货,暂不能提前收货喔!");

                }else if (listModel.get(position).getState()==4){
                    Intent intent = new Intent(context, LogisticsActivity.class);
                    intent.putExtra("kuaidi",listModel.get(position).getKuaidi());
                    intent.putExtra("kuaidi_no",listModel.get(position).getKuaidi_no());
                    context.startActivity(intent);

                }else if (listModel.get(position).getState()==1 && listModel.get(position).getBuy_type().equals("1")){
                    SDToast.showToast("拼团去支付");
                    // The payment screen receives the order number and pay price; the three buy
                    // types differ only in the toast text.
                    Intent intent = new Intent(context, PaymentOrderActivity.class);
                    intent.putExtra("order_no",listModel.get(position).getOrder_no());
                    intent.putExtra("order_no_price",listModel.get(position).getPay_price());
                    context.startActivity(intent);

                }else if (listModel.get(position).getState()==1 && listModel.get(position).getBuy_type().equals("2")){
                    SDToast.showToast("拼团单买去支付");
                    Intent intent = new Intent(context, PaymentOrderActivity.class);
                    intent.putExtra("order_no",listModel.get(position).getOrder_no());
                    intent.putExtra("order_no_price",listModel.get(position).getPay_price());
                    context.startActivity(intent);

                }else if (listModel.get(position).getState()==1 && listModel.get(position).getBuy_type().equals("3")){
                    SDToast.showToast("爆款特卖去支付");
                    Intent intent = new Intent(context, PaymentOrderActivity.class);
                    intent.putExtra("order_no",listModel.get(position).getOrder_no());
                    intent.putExtra("order_no_price",listModel.get(position).getPay_price());
                    context.startActivity(intent);

                } else if (listModel.get(position).getState()==5){
                    // The return screen gets the price under the key order_money, not
                    // order_no_price.
                    Intent intent = new Intent(context, SubmitOrderActivity.class);
                    intent.putExtra("order_no",listModel.get(position).getOrder_no());
                    intent.putExtra("order_money",listModel.get(position).getPay_price());
                    context.startActivity(intent);
                }

            }
        });
        // Button 1 at state 1 cancels the order via DeleteData; states 2, 3 and 5 open the return
        // screen; state 4 hides this button.
        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("vads",position+"--"+ listModel.get(position).getState()+"---"+listModel.get(position).getBuy_type()+"btn");
                if (listModel.get(position).getState()==2){
                    Intent intent = new Intent(context, SubmitOrderActivity.class);
                    intent.putExtra("order_no",listModel.get(position).getOrder_no());
                    intent.putExtra("order_money",listModel.get(position).getPay_price());
                    context.startActivity(intent);

                }else  if (listModel.get(position).getState()==3){
                    Intent intent = new Intent(context, SubmitOrderActivity.class);
                    intent.putExtra("order_no",listModel.get(position).getOrder_no());
                    intent.putExtra("order_money",listModel.get(position).getPay_price());
                    context.startActivity(intent);

                }else  if (listModel.get(position).getState()==1){
                    DeleteData(listModel.get(position).getOrder_no());

                } else if (listModel.get(position).getState()==5){
                    Intent intent = new Intent(context, SubmitOrderActivity.class);
                    intent.putExtra("order_no",listModel.get(position).getOrder_no());
                    intent.putExtra("order_money",listModel.get(position).getPay_price());
                    context.startActivity(intent);
                }


            }
        });


        // Always opens logistics with the courier name and tracking number; it is visible only for
        // state 3 rows.
        holder.btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        Intent i = new Intent(context, LogisticsActivity.class);
                        i.putExtra("kuaidi",listModel.get(position).getKuaidi());
                        i.putExtra("kuaidi_no",listModel.get(position).getKuaidi_no());
                        context.startActivity(i);

            }
        });

    }

/**
 * Bound to the main looper, so the activity start in handleMessage runs on the UI thread whichever
 * thread the HTTP callback uses.
 */
Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
        // Message code 0 means a confirm or delete call succeeded; it starts a new
        // MyOrderActivity, and any other code is ignored.
        if (msg.what==0){
            Intent intent = new Intent(context, MyOrderActivity.class);
            context.startActivity(intent);
        }

    }
};
    //确认收货
    private void FinshData(final String orderNo) {
        // The form carries the user id, token and order number; the same three keys are used by
        // DeleteData.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", id + "");
        params.put("user_token", token);
        params.put("order_no", orderNo);
        UtilsOKHttp.getInstance().post("https://admin.shop.example/Qizhuang/Enjoy/finish_order", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                // The server's info message is shown as a toast whatever it reports, and
                // navigation follows even if the JSON does not signal success.
                BaseModel actModel = JSON.parseObject(result, BaseModel.class);
                SDToast.showToast(actModel.getInfo());
                Message message=Message.obtain();
                message.what=0;
                handler.sendMessage(message);

            }

            // On failure nothing is shown and no navigation happens.
            @Override
            public void onFail(String failResult) {

            }
        });
    }
    //删除订单
        private void DeleteData(final String orderNo) {
            // Posts the delete request with the same parameters as FinshData; on success it shows
            // the server info and triggers the same return to the orders screen.
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", id + "");
            params.put("user_token", token);
            params.put("order_no", orderNo);
            UtilsOKHttp.getInstance().post("https://admin.shop.example/Qizhuang/Enjoy/bao_order_del", params, new UtilsOKHttp.OKCallback() {
                @Override
                public void onSuccess(String result) {
                    BaseModel actModel = JSON.parseObject(result, BaseModel.class);
                    SDToast.showToast(actModel.getInfo());
                    Message message= Message.obtain();
                    message.what=0;
                    handler.sendMessage(message);
                }

                @Override
                public void onFail(String failResult) {

                }
            });
        }
    //分享
    private void share(int i){
        // The thumbnail URL is the upload path joined with the goods image name. The shared link
        // is download_android_url, so the title, thumbnail and price text come from order i.
        UMImage image = new UMImage(context, "https://admin.shop.example/data/upload/"+listModel.get(i).getGoods_img());
        UMWeb web = new UMWeb(download_android_url);
        web.setTitle(listModel.get(i).getGoods_name());//标题
        web.setThumb(image);  //缩略图
        web.setDescription("邀请你速来参团！仅"+listModel.get(i).getPay_price()+"元");//描述

        // Opens the share panel limited to QQ, WeChat, WeChat Moments and QZone; results go to
        // shareListener.
        new ShareAction(context)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QZONE)
                .setCallback(shareListener)
                .open();
    }
    //分享监听
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, "分享取消", Toast.LENGTH_LONG).show();
        }
    };

/**
 * Caches the row's views on its tag, so a recycled row skips findViewById. Fields are reassigned
 * on every bind.
 */
class ViewHolder {
    public GridView gridView;
    public TextView list_item_num, tv,all_name,all_orderno;
    public RadioButton btn,btn1,btn2;
}
}
