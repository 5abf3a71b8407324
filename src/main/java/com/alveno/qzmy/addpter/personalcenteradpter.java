package com.alveno.qzmy.addpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alveno.qzmy.R;

/**
 * Fixed menu rows built from two parallel arrays: icon resource ids in icons and titles in list.
 */
public class personalcenteradpter extends BaseAdapter {

    public int[] icons;
    public String[] list;
    private Context context;


    public personalcenteradpter( int[] icons,String[] list, Context context) {
        this.icons = icons;
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count follows list. icons must have at least as many entries, or icons[i] throws
        // ArrayIndexOutOfBoundsException.
        return list.length;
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
        // The holder is cached in the view's tag, so findViewById runs only when a row is
        // inflated.
        viweholdel holdel;
        if (view == null) {
            holdel = new viweholdel();
            view = LayoutInflater.from(context).inflate(R.layout.personalcenter_listview_item, null);
            holdel.icon = (ImageView) view.findViewById(R.id.imageicon);
            holdel.Title = (TextView) view.findViewById(R.id.title);
            view.setTag(holdel);
        } else {
            holdel = (viweholdel) view.getTag();
        }

        holdel.icon.setImageResource(icons[i]);
        holdel.Title.setText(list[i]);


        return view;
    }

    class viweholdel {

        private ImageView icon;
        private TextView Title;

    }

}
