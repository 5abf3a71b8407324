/*
 * Registered wheels hear of list changes only through setItems: the list is kept by reference, so
 * editing the passed list in place changes what getItem returns but sends no notification. Real
 * and empty rows both go through textView, which either reuses a TextView handed in or styles a
 * new one.
 */
package com.alveno.qzmy.wheelview.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter over a list of strings, one centred TextView per item.
 * setItems swaps the list and tells the wheel to redraw.
 */
public class ListWheelAdapter implements WheelViewAdapter {

    private final Context context;
    private List<String> items;
    private final DataSetObservable observable = new DataSetObservable();

    public ListWheelAdapter(Context context, List<String> items) {
        this.context = context;
        // A null list becomes an empty one, so getItemsCount returns 0 instead of throwing.
        this.items = items == null ? new ArrayList<String>() : items;
    }

    public void setItems(List<String> items) {
        this.items = items == null ? new ArrayList<String>() : items;
        observable.notifyChanged();
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView tv = textView(convertView);
        // index must lie within 0 to size - 1; WheelView asks only for such indexes and uses
        // getEmptyItem for the rest.
        tv.setText(items.get(index));
        return tv;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView tv = textView(convertView);
        tv.setText("");
        return tv;
    }

    private TextView textView(View convertView) {
        // Any TextView passed in is reused as it is, keeping its earlier styling; other views,
        // null included, get a freshly styled one.
        if (convertView instanceof TextView) {
            return (TextView) convertView;
        }
        TextView tv = new TextView(context);
        // 8 dp of padding converted to pixels, e.g. 16 pixels at density 2.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        // 16 is in sp, the default unit of setTextSize.
        tv.setTextSize(16);
        tv.setTextColor(0xFF333333);
        tv.setSingleLine(true);
        return tv;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
