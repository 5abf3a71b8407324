/*
 * Builds the home screen: a city picker, a search box with hot-keyword chips, a banner ViewPager
 * and an article list. onCreateView binds the views, reads the saved user id, token and city from
 * the "user" preferences, wires the listeners and saves the freshest last known device location.
 * It then sends four independent POST requests whose callbacks fill the city list, the banner and
 * article list, the hot keywords and the share download link. Click handlers read the city, banner
 * and article lists from fields, so taps made before a reply arrives see the empty starting lists.
 */
package com.alveno.qzmy.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alveno.qzmy.ParticularsActivity;
import com.alveno.qzmy.R;
import com.alveno.qzmy.ShopActivity;
import com.alveno.qzmy.SouSuResultActivity;
import com.alveno.qzmy.WebViewActivity;
import com.alveno.qzmy.addpter.MainAdapter;
import com.alveno.qzmy.modle.CityModel;
import com.alveno.qzmy.modle.IndexDataModel;
import com.alveno.qzmy.modle.ResouModel;
import com.alveno.qzmy.modle.UrlModel;
import com.alveno.qzmy.modle.act.ActPraiseModel;
import com.alveno.qzmy.modle.act.ActReSouModel;
import com.alveno.qzmy.modle.act.IndexModel;
import com.alveno.qzmy.utils.UtilsOKHttp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页
 */
public class IndexFragment extends BaseFragment {
    private TextView index_city;
    private EditText index_search_et;
    private TextView index_search_btn;
    private LinearLayout index_hot_ll;
    private ViewPager index_vp;
    private ListView index_lv;
    private SharedPreferences preferences;
    /**
     * User id and token from preferences, 0 and empty when absent; both are sent with the home
     * data request.
     */
    private int id;
    private String token;
    /**
     * The chosen city name, mirrored to the "cit" preference by setCity.
     */
    private String cit;
    /**
     * City names from the server; empty until RequesCity succeeds, so the picker does nothing
     * before then.
     */
    private List<String> citys = new ArrayList<>();
    /**
     * Banner items read by BannerAdapter; replaced when the home data arrives.
     */
    private List<IndexModel> indexModels = new ArrayList<>();
    /**
     * Article items looked up by list position on click, parsed from the same praise_data array
     * that feeds MainAdapter.
     */
    private List<ActPraiseModel> actPraiseModels = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index, container, false);
        index_city = (TextView) view.findViewById(R.id.index_city);
        index_search_et = (EditText) view.findViewById(R.id.index_search_et);
        index_search_btn = (TextView) view.findViewById(R.id.index_search_btn);
        index_hot_ll = (LinearLayout) view.findViewById(R.id.index_hot_ll);
        index_vp = (ViewPager) view.findViewById(R.id.index_vp);
        index_lv = (ListView) view.findViewById(R.id.index_lv);
        // This one preferences file is read for login data and written with the city, the
        // coordinates and the download link.
        preferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        id = preferences.getInt("id", 0);
        token = preferences.getString("token", "");
        cit = preferences.getString("cit", "");
        // Shows the saved city at once; RequesCity may replace it later.
        if (!TextUtils.isEmpty(cit)) {
            index_city.setText(cit);
        }
        init();
        saveLocation();
        RequesCity();
        RequesData();
        RequesReSou();
        RequesUrl();
        return view;
    }

    private void init() {
        index_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No cities loaded yet, so the tap is ignored.
                if (citys.size() == 0) {
                    return;
                }
                new AlertDialog.Builder(getActivity()).setTitle("选择城市")
                        .setItems(citys.toArray(new String[citys.size()]), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the dialog row index, matching the order of citys
                                // passed to setItems.
                                setCity(citys.get(which));
                            }
                        }).show();
            }
        });
        index_search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(index_search_et.getText().toString().trim());
            }
        });
        index_search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action triggers a search; returning true consumes it,
                // and other actions fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(index_search_et.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        index_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), ParticularsActivity.class);
                // Position i indexes actPraiseModels, which lines up with the adapter's list
                // because both come from praise_data.
                intent.putExtra("praise_id", actPraiseModels.get(i).getPraise_id());
                startActivity(intent);
            }
        });
    }

    private void search(String keywords) {
        // Input that is empty after trimming opens nothing.
        if (TextUtils.isEmpty(keywords)) {
            return;
        }
        Intent intent = new Intent(getActivity(), SouSuResultActivity.class);
        intent.putExtra("keywords", keywords);
        startActivity(intent);
    }

    private void setCity(String city) {
        cit = city;
        index_city.setText(city);
        SharedPreferences.Editor et = preferences.edit();
        et.putString("cit", city);
        // commit writes synchronously, so the value is stored before this returns.
        et.commit();
    }

    /**
     * 设备最近一次定位
     */
    private void saveLocation() {
        LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        // Checks each provider and keeps the fix with the latest timestamp; gps at time 1000 and
        // network at 2000 keeps the network fix.
        for (String provider : lm.getAllProviders()) {
            // A provider without granted permission throws SecurityException and is skipped rather
            // than ending the loop.
            try {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (SecurityException e) {
                // 无该定位权限
            }
        }
        // With no fix from any provider, previously saved coordinates stay as they were.
        if (best != null) {
            SharedPreferences.Editor et = preferences.edit();
            // Coordinates are stored as strings built by concatenation.
            et.putString("longitude", best.getLongitude() + "");
            et.putString("latitude", best.getLatitude() + "");
            et.commit();
        }
    }

    //有门店的城市
    private void RequesCity() {
        HashMap<String, String> params = new HashMap<>();
        UtilsOKHttp.getInstance().post("https://server.example/Qizhuang/Index/city_list", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                CityModel actModel = JSON.parseObject(result, CityModel.class);
                // A non-200 status or an empty list leaves citys untouched.
                if (actModel.getStatus() == 200 && actModel.getData() != null && actModel.getData().size() > 0) {
                    citys = actModel.getData();
                    // Falls back to the first server city when none was saved or the saved one is
                    // not in the list; saved A with list [B, C] switches to B.
                    if (TextUtils.isEmpty(cit) || !citys.contains(cit)) {
                        setCity(citys.get(0));
                    }
                }
            }

            @Override
            public void onFail(String failResult) {
            }
        });
    }

    //轮播和美丽智慧
    private void RequesData() {
        HashMap<String, String> params = new HashMap<>();
        // The id and token are sent as strings, so a signed-out user sends "0" and an empty token.
        params.put("user_id", id + "");
        params.put("user_token", token);
        UtilsOKHttp.getInstance().post("https://server.example/Qizhuang/Index/index", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                IndexDataModel actModel = JSON.parseObject(result, IndexDataModel.class);
                // Returns early when the fragment is detached, since the views and getActivity are
                // then unusable, or when the reply has no usable data.
                if (!isAdded() || actModel.getStatus() != 200 || actModel.getData() == null) {
                    return;
                }
                if (actModel.getData().getSource_data() != null) {
                    indexModels = actModel.getData().getSource_data();
                    // A new adapter makes the pager reload its pages from the replaced list.
                    index_vp.setAdapter(new BannerAdapter());
                }
                if (actModel.getData().getPraise_data() != null) {
                    // Parses praise_data a second time from the raw JSON into ActPraiseModel,
                    // giving the click handler typed items at the same positions as the adapter's
                    // list.
                    actPraiseModels = JSON.parseArray(JSON.parseObject(result).getJSONObject("data")
                            .getString("praise_data"), ActPraiseModel.class);
                    index_lv.setAdapter(new MainAdapter(actModel.getData().getPraise_data(), getActivity()));
                }
            }

            @Override
            public void onFail(String failResult) {
            }
        });
    }

    //热搜
    private void RequesReSou() {
        HashMap<String, String> params = new HashMap<>();
        UtilsOKHttp.getInstance().post("https://server.example/Qizhuang/Index/resou", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                ResouModel actModel = JSON.parseObject(result, ResouModel.class);
                if (!isAdded() || actModel.getStatus() != 200 || actModel.getData() == null) {
                    return;
                }
                // One tappable TextView per keyword is appended to the hot row; a tap fills the
                // box and runs the search.
                for (final ActReSouModel m : actModel.getData()) {
                    TextView tv = new TextView(getActivity());
                    tv.setText(m.getKeywords());
                    // Padding is in raw pixels, not dp.
                    tv.setPadding(12, 12, 12, 12);
                    tv.setTextColor(0xff666666);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            index_search_et.setText(m.getKeywords());
                            search(m.getKeywords());
                        }
                    });
                    // Views are appended without clearing, so a further successful reply would add
                    // to those already shown.
                    index_hot_ll.addView(tv);
                }
            }

            @Override
            public void onFail(String failResult) {
            }
        });
    }

    //分享用的下载地址
    private void RequesUrl() {
        HashMap<String, String> params = new HashMap<>();
        UtilsOKHttp.getInstance().post("https://server.example/Qizhuang/Index/download_url", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                UrlModel actModel = JSON.parseObject(result, UrlModel.class);
                // Saved only on success with data; otherwise the previously stored link remains.
                if (actModel.getStatus() == 200 && actModel.getData() != null) {
                    SharedPreferences.Editor et = preferences.edit();
                    et.putString("download_android_url", actModel.getData().getDownload_android_url());
                    et.commit();
                }
            }

            @Override
            public void onFail(String failResult) {
            }
        });
    }

    /**
     * 轮播图: type 1 门店, 其他有链接的打开网页
     */
    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The page count follows indexModels, so the banner is empty until the home data
            // arrives.
            return indexModels.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own ImageView, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final IndexModel m = indexModels.get(position);
            ImageView iv = new ImageView(getActivity());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The model's image path is appended to a fixed upload base address.
            ImageLoader.getInstance().displayImage("https://admin.shop.example/data/upload/" + m.getImg(), iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 1 opens the store screen with stores_id. Any other type opens its link
                    // in a web view if one is set; otherwise the tap does nothing.
                    if (m.getType() == 1) {
                        Intent intent = new Intent(getActivity(), ShopActivity.class);
                        intent.putExtra("stores_id", m.getStores_id());
                        startActivity(intent);
                    } else if (!TextUtils.isEmpty(m.getLink_url())) {
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("url", m.getLink_url());
                        startActivity(intent);
                    }
                }
            });
            // The pager needs the page view added to the container before it is returned.
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page that instantiateItem added.
            container.removeView((View) object);
        }
    }
}
