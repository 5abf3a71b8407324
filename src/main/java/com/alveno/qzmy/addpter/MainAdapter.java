/*
 * Shows PraiseModel entries in main_view rows, each with the praise name and an image loaded
 * through the Universal Image Loader singleton from the upload base URL plus the stored image
 * path. The list passed to the constructor is stored as praiseModels, which drives both the row
 * count and the binding. ImageLoader.getInstance() has to be configured before the first row is
 * bound, because displayImage relies on that setup.
 */
package com.alveno.qzmy.addpter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alveno.qzmy.R;
import com.alveno.qzmy.modle.act.PraiseModel;
import com.alveno.qzmy.utils.ViewHolder;

import java.util.List;

public class MainAdapter extends BaseAdapter {
    public String[] listModel;
    private List<PraiseModel> praiseModels;
    private Activity context;
    public MainAdapter(List<PraiseModel> listModel, Activity context){
        // The parameter named listModel is kept as praiseModels, and that list is the one every
        // other method reads.
        this.praiseModels =listModel;
        this.context =context;
    }
    @Override
    public int getCount() {
        return praiseModels.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the row index, not the PraiseModel at that index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled row to reuse; the image and text are set again
        // on every call.
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.main_view,null);
        }
        ImageView image = ViewHolder.get(convertView, R.id.mainview_iv);
        TextView  mainview_tv = ViewHolder.get(convertView, R.id.mainview_tv);
        Log.i("casdsa",praiseModels.toString());
        ImageLoader.getInstance().displayImage("https://admin.shop.example/data/upload/"+praiseModels.get(position).getPraise_img(),image);
        // Appending an empty string turns a non-String or null name into text, so a null name
        // shows as "null".
        mainview_tv.setText(praiseModels.get(position).getPraise_name()+"");
        return convertView;
    }
}
