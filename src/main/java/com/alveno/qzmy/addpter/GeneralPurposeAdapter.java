/*
 * Binds service-project models to rows showing the project image, name, single price and package
 * price. The package price is joined with the visit count in one line.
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
import com.alveno.qzmy.modle.act.ActServiceModel;
import com.alveno.qzmy.utils.ViewHolder;

import java.util.List;

//服务项目适配器
public class GeneralPurposeAdapter extends BaseAdapter {
    public List<ActServiceModel> listModel;
    private Activity context;

    public GeneralPurposeAdapter(List<ActServiceModel> listModel, Activity activity) {
        this.listModel = listModel;
        this.context = activity;
    }

    @Override
    public int getCount() {
        return listModel == null ? 0 : listModel.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the model itself, so click handlers can cast getItem's result to
        // ActServiceModel.
        return listModel.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflates with a null parent, so the row's own root layout parameters are not applied
            // from the XML.
            view = context.getLayoutInflater().inflate(R.layout.generalpurpose_item, null);
        }
        ImageView image = ViewHolder.get(view, R.id.generalpurpose_iv);
        TextView name = ViewHolder.get(view, R.id.generalpurpose_name);
        TextView price = ViewHolder.get(view, R.id.generalpurpose_price);
        TextView vip_price = ViewHolder.get(view, R.id.generalpurpose_vipprice);
        ActServiceModel model = listModel.get(i);
        ImageLoader.getInstance().displayImage("https://admin.shop.example/data/upload/" + model.getProject_img(), image);
        name.setText(model.getProject_name());
        price.setText("单次¥" + model.getPrice());
        // Example: vip_price 299 and project_num 10 give "套餐¥299/10次".
        vip_price.setText("套餐¥" + model.getVip_price() + "/" + model.getProject_num() + "次");
        return view;
    }
}
