/*
 * Shows saved delivery addresses (ActAddressModel) in receive_view rows with the name, the phone,
 * and the city joined to the detailed address. The edit icon opens AddressingActivity with the
 * whole address list and the tapped index. The delete icon posts a del action to the address
 * endpoint, and after any parsed reply it restarts ReceiveGoodsActivity and finishes the current
 * activity to reload the list. The user id and token come from the constructor.
 */
package com.alveno.qzmy.addpter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alveno.qzmy.AddressingActivity;
import com.alveno.qzmy.R;
import com.alveno.qzmy.ReceiveGoodsActivity;
import com.alveno.qzmy.modle.BasesModels;
import com.alveno.qzmy.modle.act.ActAddressModel;
import com.alveno.qzmy.utils.SDToast;
import com.alveno.qzmy.utils.UtilsOKHttp;
import com.alveno.qzmy.utils.ViewHolder;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class ReceiveAdapter extends BaseAdapter {
    public List<ActAddressModel> listModel;
    private Activity context;
    private int id;
    private String token;

    public ReceiveAdapter(List<ActAddressModel> listModel, Activity context, int id, String token) {
        this.listModel = listModel;
        this.context = context;
        this.id = id;
        this.token = token;
    }

    @Override
    public int getCount() {
        return listModel.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call and ignores convertView, so nothing from a recycled
            // row carries over, at the cost of one inflation per bind.
            convertView = context.getLayoutInflater().inflate(R.layout.receive_view, null);
        TextView name = ViewHolder.get(convertView, R.id.textView6);
        ImageView update = ViewHolder.get(convertView, R.id.update);
        TextView address = ViewHolder.get(convertView, R.id.address);
        TextView phone = ViewHolder.get(convertView, R.id.receive_phone);
        ImageView delete = ViewHolder.get(convertView, R.id.delete);
        TextView receive_content = ViewHolder.get(convertView, R.id.receive_content);
        name.setText(listModel.get(position).getName());
        // The label is fixed text; the actual address goes into receive_content.
        address.setText("收货地址");
        phone.setText(listModel.get(position).getTell());
        // City and detail are joined with no separator; for example, city "A" and detail "12 B"
        // give "A12 B".
        receive_content.setText(listModel.get(position).getCity()
                + listModel.get(position).getAddress_detail());

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteData(position);
            }
        });


        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(context,AddressingActivity.class);
                // The cast requires the list to be Serializable at runtime; an ArrayList is, while
                // a list type that is not throws ClassCastException here.
                intent.putExtra("actAddressModels", (Serializable) listModel);
                // "id" carries the list index of the tapped row, not the address id.
                intent.putExtra("id", position);
                context.startActivity(intent);
            }
        });

        return convertView;
    }
    /**
     * Only user_id, user_token, act and address_id carry values; name, tell, city, address_detail
     * and is_set are sent as empty strings. The address id is looked up by position when the
     * delete is clicked.
     */
    private void DeleteData(int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", "" + id);
        params.put("user_token", token);
        params.put("act", "del");
        params.put("address_id", "" +listModel.get(position).getAddress_id());
        params.put("name", "");
        params.put("tell", "");
        params.put("city", "");
        params.put("address_detail", "");
        params.put("is_set", "");
        UtilsOKHttp.getInstance().post("https://admin.shop.example/Qizhuang/My/set_address", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                // There is no status check: any parseable reply shows its info text and reloads
                // the screen.
                BasesModels actModel = JSON.parseObject(result, BasesModels.class);
                SDToast.showToast(actModel.getInfo());
                Intent i =new Intent(context,ReceiveGoodsActivity.class);
                context.startActivity(i);
                context.finish();
            }

            @Override
            public void onFail(String failResult) {

            }
        });
    }
}
