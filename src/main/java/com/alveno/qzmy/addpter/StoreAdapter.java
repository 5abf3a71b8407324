/*
 * Shows each StoresModel as a row of R.layout.store_views with the store picture, loaded by Glide,
 * and the store name. A row is reused when the list passes one back. Each bind attaches a new
 * listener to the row's button that opens ShopActivity for the store now at that position, passing
 * its id as "stores_id".
 */
package com.alveno.qzmy.addpter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alveno.qzmy.R;
import com.alveno.qzmy.ShopActivity;
import com.alveno.qzmy.modle.act.StoresModel;
import com.alveno.qzmy.utils.ViewHolder;

import java.util.List;

/**店铺adpter
 */
public class StoreAdapter extends BaseAdapter {

    private List<StoresModel> listModel;
    private Activity context;

    public StoreAdapter(List<StoresModel> listModel, Activity context) {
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
    public View getView(final int i, View v, ViewGroup viewGroup) {
        if (v == null) {
            v = context.getLayoutInflater().inflate(R.layout.store_views, null);
        }
        ImageView img = ViewHolder.get(v, R.id.act_store_gv_iv);
        TextView name = ViewHolder.get(v, R.id.act_store_gv_name);
        TextView store_btn = ViewHolder.get(v,R.id.store_btn);
        // The listener is replaced on every bind, so a recycled row never opens the store it
        // showed before.
        store_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ShopActivity.class);
                intent.putExtra("stores_id", listModel.get(i).getId());
                context.startActivity(intent);

            }
        });
        // The image path is appended to a fixed upload address, and Glide loads it asynchronously
        // into the recycled image view.
        Glide.with(context).load("https://admin.shop.example/data/upload/" + listModel.get(i).getStores_img()).into(img);
        name.setText(listModel.get(i).getStores_name());

        return v;
    }
}
