/*
 * Binds search results to rows showing image, type label and title. The numeric type is mapped to
 * a label through the TYPES table.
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
import com.alveno.qzmy.modle.act.ActSouSuResultModel;
import com.alveno.qzmy.utils.ViewHolder;

import java.util.List;

//搜索结果适配器
public class SouSuResultAdapter extends BaseAdapter {
    public List<ActSouSuResultModel> listModel;
    private Activity context;

    public SouSuResultAdapter(List<ActSouSuResultModel> listModel, Activity activity) {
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

    /**
     * Indexed by the result's type number. Index 0 is unused, and 1 through 6 hold labels.
     */
    private static final String[] TYPES = {"", "门店", "项目", "体验卡", "抵用券", "文章", "活动"};

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = context.getLayoutInflater().inflate(R.layout.sousuresult_item, null);
        }
        ImageView image = ViewHolder.get(view, R.id.sousuresult_item_iv);
        TextView type = ViewHolder.get(view, R.id.sousuresult_item_type);
        TextView title = ViewHolder.get(view, R.id.sousuresult_item_title);
        ActSouSuResultModel model = listModel.get(i);
        ImageLoader.getInstance().displayImage("https://admin.example/data/upload/" + model.getImg(), image);
        int t = model.getType();
        // Values outside 1..6 show an empty label rather than throwing. Example: type 2 shows
        // TYPES[2], while type 0 or 7 shows "".
        type.setText(t > 0 && t < TYPES.length ? TYPES[t] : "");
        title.setText(model.getTitle());
        return view;
    }
}
