/*
 * Fills membership-card rows, one per CardModel, with the card image, the card name and the price
 * shown after the yuan sign. The image is loaded by the shared Universal Image Loader instance.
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
import com.alveno.qzmy.modle.act.CardModel;
import com.alveno.qzmy.utils.ViewHolder;

import java.util.List;

//会员卡适配器
public class CardsAdapter extends BaseAdapter {
    public List<CardModel> listModel;
    private Activity context;

    public CardsAdapter(List<CardModel> listModel, Activity activity) {
        this.listModel = listModel;
        this.context = activity;
    }

    @Override
    public int getCount() {
        return listModel.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the model.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = context.getLayoutInflater().inflate(R.layout.card_view, null);
        }
        ImageView image = ViewHolder.get(view, R.id.cardview_iv);
        TextView tv = ViewHolder.get(view, R.id.cardview_tv);
        TextView money = ViewHolder.get(view, R.id.cardview_money);
        // card_img is appended to the fixed upload base URL, so it must be a path relative to that
        // directory.
        ImageLoader.getInstance().displayImage("https://admin.example/data/upload/"+listModel.get(i).getCard_img(),
                image);
        tv.setText(listModel.get(i).getCard_name());
        money.setText("¥"+listModel.get(i).getPrice());
        return view;
    }
}
