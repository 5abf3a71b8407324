/*
 * Hosts the main tabbed screen, where a RadioGroup of four tabs swaps fragments into main_content
 * and restyles the index and stores buttons to show which tab is selected. onCreate reads the
 * saved user id and token from the "user" preferences and the "name" and "data" extras, then calls
 * initView. initView picks the starting fragment and installs the tab listener. Each tab change
 * first calls setProcessFlag to lock all four buttons and clear processFlag, then does the swap,
 * then starts a TimeThread that unlocks them. The listener and that thread therefore share
 * processFlag and the buttons' clickability.
 */
package com.alveno.qzmy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.umeng.socialize.UMShareAPI;
import com.alveno.qzmy.fragment.AdminFragment;
import com.alveno.qzmy.fragment.BaseFragment;
import com.alveno.qzmy.fragment.IndexFragment;
import com.alveno.qzmy.fragment.MemberFragment;
import com.alveno.qzmy.fragment.StoresFragment;

import net.tsz.afinal.database.FinalDb;

public class HomeActivity extends BaseActivity {

    private RadioButton index;
    private RadioButton stores;
    private RadioButton member;
    private RadioButton admin;
    /**
     * Fragment last shown through toggleFragment. It is null until the first toggle, so nothing is
     * hidden then. Tab switches made through the listener use replaceFragment and do not update
     * it.
     */
    private BaseFragment mFragLast = null;
    private IndexFragment mFragMainPage;
    private StoresFragment storesFragment;
    private RadioGroup rg;
    /**
     * Value of the "name" extra, forwarded as the "cityss" argument to StoresFragment and
     * AdminFragment. It stays null when the extra is absent.
     */
    private String name;
    private String type;
    private SharedPreferences preferences;
    /**
     * id defaults to 0 and token to an empty string when the preferences hold no login. An empty
     * token makes the admin tab open LoginActivity instead of the admin fragment.
     */
    private int id;
    private String token;
    private FinalDb fd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        index = (RadioButton) findViewById(R.id.rbIndex);
        stores = (RadioButton) findViewById(R.id.stores);
        member = (RadioButton) findViewById(R.id.rbmember);
        admin = (RadioButton) findViewById(R.id.rbadmin);
        rg = (RadioGroup) findViewById(R.id.tab_menu);
        // Missing keys fall back to the defaults given in each get call.
        if (getSharedPreferences("user", Context.MODE_PRIVATE) != null){
            preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
            id = preferences.getInt("id",0);
            token = preferences.getString("token", "");

        }
        if (getIntent().getStringExtra("name") != null) {
            name = getIntent().getStringExtra("name");
        }
        // Only a non-empty "data" extra is stored in type. initView tests the extra itself for
        // null, so an extra of "" still starts on the stores tab.
        if (getIntent().getStringExtra("data") != null) {
            if (!getIntent().getStringExtra("data").equals("")){
                type = getIntent().getStringExtra("data");
            }
        }

        initView();
    }

    /**
     * True while tab taps may be handled. setProcessFlag clears it, TimeThread sets it back, and
     * each listener case does nothing while it is false.
     */
    private boolean processFlag= true;

    /**
     * Disables all four tab buttons and clears processFlag so that a check change arriving during
     * a swap is ignored. It is synchronized on the activity.
     */
    public synchronized void setProcessFlag(){
        index.setClickable(false);
        stores.setClickable(false);
        member.setClickable(false);
        admin.setClickable(false);
        processFlag =false;
    }


    /**
     * 初始化
     */
    public void initView() {
        // With no "data" extra, the home fragment is created once and shown. With any "data"
        // value, even an empty one, the stores fragment is shown instead and the stores tab is
        // styled as selected.
        if (getIntent().getStringExtra("data") == null) {
            if (mFragMainPage == null) {
                mFragMainPage = new IndexFragment();
                // replaceFragment attaches the new instance, and toggleFragment below then shows
                // it and records it as mFragLast.
                replaceFragment(mFragMainPage, R.id.main_content);

            }
            toggleFragment(mFragMainPage);
        } else {

            if (storesFragment == null) {
                storesFragment = new StoresFragment();
                Bundle bundle = new Bundle();
                // name may be null here when no "name" extra was given. The fragment receives it
                // under the key "cityss".
                bundle.putString("cityss",name);
                storesFragment.setArguments(bundle);
                replaceFragment(storesFragment, R.id.main_content);

                // #e21088 with the ...01 icon marks the selected tab, and #b1b5bc with the plain
                // icon marks an unselected tab. Every listener case uses the same pairing.
                stores.setTextColor(Color.parseColor("#e21088"));
                Drawable storesIcon = getResources().getDrawable(R.drawable.yuyue01);
                // Width and height both use getMinimumWidth, so the icon is drawn as a square of
                // its minimum width. setCompoundDrawables needs bounds to be set, unlike
                // setCompoundDrawablesWithIntrinsicBounds.
                storesIcon.setBounds(0, 0, storesIcon.getMinimumWidth(), storesIcon.getMinimumWidth());
                stores.setCompoundDrawables(null, storesIcon, null, null);

                index.setTextColor(Color.parseColor("#b1b5bc"));
                Drawable indexIcon = getResources().getDrawable(R.drawable.shouye);
                indexIcon.setBounds(0, 0, storesIcon.getMinimumWidth(), storesIcon.getMinimumWidth());
                index.setCompoundDrawables(null, indexIcon, null, null);

            }

            toggleFragment(storesFragment);

        }

        // Each case runs only while processFlag is true and creates a fresh fragment for the
        // chosen tab. Only the index and stores buttons are restyled; the member and admin buttons
        // keep their look.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 管理 Fragment
                switch (checkedId) {
                    case R.id.rbIndex:
                        if (processFlag){
                            setProcessFlag();

                            // A new IndexFragment replaces the content on every tap and overwrites
                            // mFragMainPage, so no earlier instance of this tab is reused.
                            mFragMainPage = new IndexFragment();
                            replaceFragment(mFragMainPage, R.id.main_content);

                            index.setTextColor(Color.parseColor("#e21088"));
                            Drawable indexIcon = getResources().getDrawable(R.drawable.shouye01);
                            indexIcon.setBounds(0, 0, indexIcon.getMinimumWidth(), indexIcon.getMinimumWidth());
                            index.setCompoundDrawables(null, indexIcon, null, null);

                            stores.setTextColor(Color.parseColor("#b1b5bc"));
                            Drawable storesIcon = getResources().getDrawable(R.drawable.yuyue);
                            storesIcon.setBounds(0, 0, storesIcon.getMinimumWidth(), storesIcon.getMinimumWidth());
                            stores.setCompoundDrawables(null, storesIcon, null, null);
                        new TimeThread().start();
                        }
                        break;
                    case R.id.stores:
                        if (processFlag){
                            setProcessFlag();

                            // Local instance, so the storesFragment field set by initView is left
                            // unchanged.
                            StoresFragment storesfragment = new StoresFragment();

                            Bundle bundle = new Bundle();
                            bundle.putString("cityss",name);
                            storesfragment.setArguments(bundle);
                            replaceFragment(storesfragment, R.id.main_content);
                            stores.setTextColor(Color.parseColor("#e21088"));
                            Drawable storesIcon = getResources().getDrawable(R.drawable.yuyue01);
                            storesIcon.setBounds(0, 0, storesIcon.getMinimumWidth(), storesIcon.getMinimumWidth());
                            stores.setCompoundDrawables(null, storesIcon, null, null);

                            index.setTextColor(Color.parseColor("#b1b5bc"));
                            Drawable indexIcon = getResources().getDrawable(R.drawable.shouye);
                            indexIcon.setBounds(0, 0, indexIcon.getMinimumWidth(), indexIcon.getMinimumWidth());
                            index.setCompoundDrawables(null, indexIcon, null, null);
                        new TimeThread().start();

                        }
                        break;
                    case R.id.rbmember:
                        if (processFlag) {
                            setProcessFlag();
                            // On the member tab, the two styled buttons, index and stores, are
                            // both shown as unselected.
                            MemberFragment memberFragment = new MemberFragment();
                            replaceFragment(memberFragment, R.id.main_content);
                            stores.setTextColor(Color.parseColor("#b1b5bc"));
                            Drawable storesIcon = getResources().getDrawable(R.drawable.yuyue);
                            storesIcon.setBounds(0, 0, storesIcon.getMinimumWidth(), storesIcon.getMinimumWidth());
                            stores.setCompoundDrawables(null, storesIcon, null, null);

                            index.setTextColor(Color.parseColor("#b1b5bc"));
                            Drawable indexIcon = getResources().getDrawable(R.drawable.shouye);
                            indexIcon.setBounds(0, 0, indexIcon.getMinimumWidth(), indexIcon.getMinimumWidth());
                            index.setCompoundDrawables(null, indexIcon, null, null);
                        new TimeThread().start();
                        }
                        break;
                    case R.id.rbadmin:
                        if (processFlag) {
                            setProcessFlag();
                            // token was read once in onCreate. With a saved token the admin
                            // fragment is shown; otherwise LoginActivity is started and the
                            // current content stays in place.
                            if (token!=null && !token.equals("")) {
                                AdminFragment adminFragment = new AdminFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("cityss",name);
                                adminFragment.setArguments(bundle);
                                replaceFragment(adminFragment, R.id.main_content);
                                stores.setTextColor(Color.parseColor("#b1b5bc"));
                                Drawable storesIcon = getResources().getDrawable(R.drawable.yuyue);
                                storesIcon.setBounds(0, 0, storesIcon.getMinimumWidth(), storesIcon.getMinimumWidth());
                                stores.setCompoundDrawables(null, storesIcon, null, null);

                                index.setTextColor(Color.parseColor("#b1b5bc"));
                                Drawable indexIcon = getResources().getDrawable(R.drawable.shouye);
                                indexIcon.setBounds(0, 0, indexIcon.getMinimumWidth(), indexIcon.getMinimumWidth());
                                index.setCompoundDrawables(null, indexIcon, null, null);
                            }else {
                                Intent intent = new Intent();
                                intent.setClass(HomeActivity.this,LoginActivity.class);
                                startActivity(intent);

                            }
                        // Started on both branches, so the buttons are unlocked even when the
                        // login screen opens.
                        new TimeThread().start();
                        }
                        break;

                }
            }
        });
    }
    /**
     * Runs on a new thread started right after a swap and restores the clickability of all four
     * buttons and processFlag. It has no delay, so the lock lasts only until this thread runs.
     */
    private class TimeThread extends Thread {
        @Override
        public void run() {
            try {

                index.setClickable(true);
                stores.setClickable(true);
                member.setClickable(true);
                admin.setClickable(true);
                processFlag =true;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 切换 Fragment
     */
    private void toggleFragment(BaseFragment fragment) {
        // On the first call mFragLast is null, so only the given fragment is shown.
        if (mFragLast != null) {
            // 隐藏上个 Fragment
            hideFragment(mFragLast);
        }
        showFragment(fragment);
        mFragLast = fragment;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to UMShareAPI, so share flows started from this activity
        // receive their results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Puts a new StoresFragment into the content area with no "cityss" argument. It does not
     * restyle the tabs or update mFragLast.
     */
    public void gotoStoresFragment() {
        StoresFragment storesFragment = new StoresFragment();
        replaceFragment(storesFragment, R.id.main_content);
    }
}
