/*
 * Parses a province, city and area tree from a raw JSON resource once, then shows it on three
 * linked wheels under a cancel and confirm bar. Each province's position on its wheel is also its
 * index in regions. Changing the province runs fillCities, which resets the city wheel to its
 * first entry and then calls fillAreas; changing the city runs fillAreas alone. Each fill replaces
 * the cities and areas fields with new lists, and both the confirm handler and setAddress index
 * whatever lists are current by the wheels' current items.
 */
package com.alveno.qzmy.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alveno.qzmy.R;
import com.alveno.qzmy.wheelview.OnWheelChangedListener;
import com.alveno.qzmy.wheelview.WheelView;
import com.alveno.qzmy.wheelview.adapter.ListWheelAdapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Bottom popup with three linked wheels: province, city, area (data from res/raw/v_region.json).
 * "确定" reports the three names to the listener set at that time, then dismisses.
 */
public class ChangeAddressPopwindow extends PopupWindow {

    /**
     * Receives the three names read from the current lists at the wheels' positions when confirm
     * is tapped.
     */
    public interface OnAddressCListener {
        void onClick(String province, String city, String area);
    }

    /**
     * The whole parsed tree: province objects with "name" and a "city" array, each city with
     * "name" and an "area" array of plain strings.
     */
    private final JSONArray regions;
    private final WheelView wvProvince;
    private final WheelView wvCity;
    private final WheelView wvArea;
    private final ListWheelAdapter provinceAdapter;
    private final ListWheelAdapter cityAdapter;
    private final ListWheelAdapter areaAdapter;
    /**
     * Built once, in regions order, so wheel position i names regions element i.
     */
    private List<String> provinces = new ArrayList<String>();
    /**
     * Replaced, not changed in place, by fillCities and fillAreas; setItems points the adapters at
     * each new list.
     */
    private List<String> cities = new ArrayList<String>();
    private List<String> areas = new ArrayList<String>();
    private OnAddressCListener onAddressCListener;

    public ChangeAddressPopwindow(Context context) {
        super(context);
        regions = JSON.parseArray(readRegionData(context));
        for (int i = 0; i < regions.size(); i++) {
            provinces.add(regions.getJSONObject(i).getString("name"));
        }

        // Density turns dp into pixels in barButton; at density 2.0 the 16dp and 12dp paddings
        // become 32px and 24px.
        float d = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(Color.parseColor("#F5F5F5"));
        TextView cancel = barButton(context, "取消", d);
        TextView ok = barButton(context, "确定", d);
        View space = new View(context);
        bar.addView(cancel);
        // A zero-width view with weight 1 takes all spare width, which pushes the confirm button
        // to the right edge.
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(ok);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wvProvince = new WheelView(context);
        wvCity = new WheelView(context);
        wvArea = new WheelView(context);
        // Equal weights with zero width give each wheel a third of the row.
        wheels.addView(wvProvince, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(wvCity, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(wvArea, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        provinceAdapter = new ListWheelAdapter(context, provinces);
        cityAdapter = new ListWheelAdapter(context, cities);
        areaAdapter = new ListWheelAdapter(context, areas);
        wvProvince.setViewAdapter(provinceAdapter);
        wvCity.setViewAdapter(cityAdapter);
        wvArea.setViewAdapter(areaAdapter);
        // Fills the city and area wheels for the first province before any listener is attached,
        // so all three wheels have data when first shown.
        fillCities(0);

        wvProvince.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The new province's city list replaces the old one, and the city and area wheels
                // go back to position 0.
                fillCities(newValue);
            }
        });
        wvCity.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // A city position only has meaning within a province, so the province wheel's
                // current item picks which city array to read.
                fillAreas(wvProvince.getCurrentItem(), newValue);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, confirm still closes the popup.
                if (onAddressCListener != null) {
                    onAddressCListener.onClick(provinces.get(wvProvince.getCurrentItem()),
                            cities.get(wvCity.getCurrentItem()), areas.get(wvArea.getCurrentItem()));
                }
                dismiss();
            }
        });

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, outside-touchable and a non-null (here transparent) background together let a
        // touch outside the popup dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** A text button of a picker's top bar (also CustomDatePicker's). */
    static TextView barButton(Context context, String text, float d) {
        // Also used for CustomDatePicker's bar; d must be the display density so the padding comes
        // out in dp.
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(Color.parseColor("#E84C73"));
        tv.setGravity(Gravity.CENTER);
        tv.setPadding((int) (16 * d), (int) (12 * d), (int) (16 * d), (int) (12 * d));
        return tv;
    }

    private static String readRegionData(Context context) {
        // Reads the whole resource into memory and decodes it as UTF-8; on an IOException it
        // returns "[]", which parses to an empty array.
        InputStream in = context.getResources().openRawResource(R.raw.v_region);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, which ends the loop; each chunk holds at
            // most 4096 bytes.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "[]";
        } finally {
            try {
                // Runs on both the normal and the error path, so the resource stream is closed
                // either way.
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The cities of the province, first one selected, and its areas. */
    private void fillCities(int provinceIndex) {
        // provinceIndex must be a valid index into regions, which holds when it comes from the
        // province wheel.
        JSONArray cityArray = regions.getJSONObject(provinceIndex).getJSONArray("city");
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < cityArray.size(); i++) {
            names.add(cityArray.getJSONObject(i).getString("name"));
        }
        // Swapping the reference means the confirm handler and setAddress see this province's
        // cities from now on.
        cities = names;
        cityAdapter.setItems(cities);
        wvCity.setCurrentItem(0);
        // The areas shown always belong to the city just selected, which is position 0.
        fillAreas(provinceIndex, 0);
    }

    /** The areas of the city, first one selected. */
    private void fillAreas(int provinceIndex, int cityIndex) {
        // Walks regions again from the province, since only names, not JSON objects, are kept in
        // the lists.
        JSONObject city = regions.getJSONObject(provinceIndex).getJSONArray("city").getJSONObject(cityIndex);
        JSONArray areaArray = city.getJSONArray("area");
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < areaArray.size(); i++) {
            names.add(areaArray.getString(i));
        }
        areas = names;
        // Like cities, the area list is replaced and the wheel goes back to its first entry.
        areaAdapter.setItems(areas);
        wvArea.setCurrentItem(0);
    }

    public void setAddress(String province, String city, String area) {
        // An unknown province returns at once and leaves all three wheels unchanged.
        int p = provinces.indexOf(province);
        if (p < 0) {
            return;
        }
        wvProvince.setCurrentItem(p);
        // The city is searched only after the province wheel moves; if setCurrentItem notifies the
        // changing listener, cities already holds that province's cities. An unknown city or area
        // leaves that wheel where filling put it.
        int c = cities.indexOf(city);
        if (c >= 0) {
            wvCity.setCurrentItem(c);
        }
        int a = areas.indexOf(area);
        if (a >= 0) {
            wvArea.setCurrentItem(a);
        }
    }

    public void setAddresskListener(OnAddressCListener listener) {
        // Replaces any earlier listener; null turns the confirm callback off.
        onAddressCListener = listener;
    }
}
