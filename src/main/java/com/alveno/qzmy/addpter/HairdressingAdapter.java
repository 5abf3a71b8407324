/*
 * Fills article rows from ActPraiseModel items. Each row shows an image from the upload path
 * joined with praise_img, the source after a fixed label, the title, and the look count followed
 * by a read marker.
 */
package com.alveno.qzmy.addpter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alveno.qzmy.R;
import com.alveno.qzmy.modle.act.ActPraiseModel;
import com.alveno.qzmy.utils.ViewHolder;

import java.util.List;

public class HairdressingAdapter extends BaseAdapter {
    public List<ActPraiseModel> listModel;
    private Activity context;

    public HairdressingAdapter(List<ActPraiseModel> listModel, Activity activity) {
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
        // Reuses convertView; every field below is rewritten on each bind.
        if (view == null) {
            view = context.getLayoutInflater().inflate(R.layout.hairdressingview, null);
        }
        ImageView image = ViewHolder.get(view, R.id.hairdressing_iv);
        TextView tv= ViewHolder.get(view, R.id.textView5);
        TextView name = ViewHolder.get(view, R.id.textView4);
        TextView num = ViewHolder.get(view, R.id.num);

        // Glide loads asynchronously and, when the ImageView is reused, replaces any earlier
        // pending load for it, so a recycled row ends with this item's image.
        Glide.with(context).load("https://admin.example/data/upload/"+listModel.get(i).getPraise_img()).into(image);
        tv.setText("来源:   "+listModel.get(i).getSource());
        name.setText(listModel.get(i).getPraise_name());
        num.setText(listModel.get(i).getLook_num()+"已读");
        return view;
    }
}
