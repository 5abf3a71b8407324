/*
 * Binds coupon and experience-card models to list rows showing image, title, store and expiry
 * date. The title shows either a face value or a remaining count, depending on touch_amount, and
 * the expiry goes through day().
 */
package com.alveno.qzmy.addpter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alveno.qzmy.R;
import com.alveno.qzmy.modle.act.ActCouponModel;
import com.alveno.qzmy.utils.DateUtils;
import com.alveno.qzmy.utils.ViewHolder;

import java.util.List;

//我的体验卡/抵用券适配器
public class CardAdapter extends BaseAdapter {
    public List<ActCouponModel> listModel;
    private Activity context;

    public CardAdapter(List<ActCouponModel> listModel, Activity activity) {
        this.listModel = listModel;
        this.context = activity;
    }

    @Override
    public int getCount() {
        return listModel == null ? 0 : listModel.size();
    }

    @Override
    public Object getItem(int i) {
        return listModel.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = context.getLayoutInflater().inflate(R.layout.cardadapter_item, null);
        }
        ImageView image = ViewHolder.get(view, R.id.cardadapter_iv);
        TextView name = ViewHolder.get(view, R.id.cardadapter_name);
        TextView store = ViewHolder.get(view, R.id.cardadapter_store);
        TextView time = ViewHolder.get(view, R.id.cardadapter_time);
        // Each row reads its model straight from the public listModel, so callers that replace or
        // change the list must call notifyDataSetChanged.
        ActCouponModel model = listModel.get(i);
        ImageLoader.getInstance().displayImage("https://admin.example/data/upload/" + model.getCard_img(), image);
        //抵用券显示面值；体验卡面值为 0（"0"、"0.00"）或空，显示剩余次数
        if (model.getTouch_amount() != null && !model.getTouch_amount().matches("[0.]*")) {
            name.setText(model.getCard_name() + "  ¥" + model.getTouch_amount());
        } else {
            name.setText(model.getCard_name() + "  剩余" + model.getNum() + "次");
        }
        store.setText(model.getStores_name());
        time.setText("有效期至：" + day(model.getEnd_time()));
        return view;
    }

    //unix 秒转 yyyy-MM-dd
    private static String day(String time) {
        // The first ten characters of DateUtils' result are kept. If the conversion throws a
        // RuntimeException, or returns fewer than ten characters (making substring throw), the raw
        // end_time is shown instead.
        try {
            return DateUtils.getDateToString(time).substring(0, 10);
        } catch (RuntimeException e) {
            return time;
        }
    }
}
