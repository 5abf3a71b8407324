/*
 * Binds a list of ActInactiveModel entries to cards_view rows, one row per element. Each row shows
 * the entry's draw name and its draw image, which Glide loads from the upload base URL joined with
 * the stored image path. The list is held by reference, so a caller that changes it has to call
 * notifyDataSetChanged before the view shows the change.
 */
package com.alveno.qzmy.addpter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alveno.qzmy.R;
import com.alveno.qzmy.modle.act.ActInactiveModel;
import com.alveno.qzmy.utils.ViewHolder;

import java.util.List;

public class InactiveAdapter extends BaseAdapter {
    /**
     * Read on every getCount and getView call, so the list can be swapped or edited from outside
     * the adapter.
     */
    public List<ActInactiveModel> listModel;
    private Activity context;
    public InactiveAdapter(List<ActInactiveModel> listModel,Activity context){
        this.listModel =listModel;
        this.context =context;
    }
    @Override
    public int getCount() {
        return listModel.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index, not the model; code that needs the entry has to read listModel at
        // that index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered; a recycled row gets its image
        // and text set again below.
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.cards_view,null);
        }
        ImageView image = ViewHolder.get(convertView, R.id.cardsview_iv);
        TextView  tv = ViewHolder.get(convertView, R.id.cardsview_tv);
        Log.i("vasd",listModel.toString());
        // The image URL is the fixed upload prefix plus getDraw_img(), with no separator added
        // between them.
        Glide.with(context).load("https://admin.shop.example/data/upload/"+listModel.get(position).getDraw_img()).into(image);
        tv.setText(listModel.get(position).getDraw_name());
        return convertView;
    }
}
