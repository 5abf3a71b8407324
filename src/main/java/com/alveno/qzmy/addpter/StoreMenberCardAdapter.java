/*
 * Shows each ActStoreCardModel as a row with the store name and a round store image. Rows are
 * never recycled: getView inflates storemembercard_view anew on every call and fills it from the
 * model at that position.
 */
package com.alveno.qzmy.addpter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alveno.qzmy.R;
import com.alveno.qzmy.customview.RoundImageView;
import com.alveno.qzmy.modle.act.ActStoreCardModel;
import com.alveno.qzmy.utils.ViewHolder;

import java.util.List;

public class StoreMenberCardAdapter extends BaseAdapter {


    private Activity context;
    public List<ActStoreCardModel> listModel;


    public StoreMenberCardAdapter(List<ActStoreCardModel> listModel, Activity context) {
        this.listModel = listModel;
        this.context = context;
    }


    @Override
    public int getCount() {
        return listModel.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The view passed in is ignored, so each call costs one inflation but never shows stale
        // data.
        View v = context.getLayoutInflater().inflate(R.layout.storemembercard_view, null);
        TextView tv = ViewHolder.get(v, R.id.storemembercard_tv);
        RoundImageView iv = ViewHolder.get(v, R.id.storemembercard_iv);
        tv.setText(listModel.get(i).getStores_name());
        // Universal Image Loader's shared instance must be initialised before this runs, or
        // displayImage throws. The image path is appended to a fixed upload address.
        ImageLoader.getInstance().displayImage("https://admin.shop.example/data/upload/" + listModel.get(i).getStores_img(), iv);
        return v;
    }


}
