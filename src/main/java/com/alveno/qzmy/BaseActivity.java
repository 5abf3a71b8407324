package com.alveno.qzmy;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

public class BaseActivity extends FragmentActivity {
    /** 最近一次 replaceFragment 使用的容器 */
    private int mLastContainerId;

    public void replaceFragment(Fragment fragment, int containerId) {
        mLastContainerId = containerId;
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment)
                .commitAllowingStateLoss();
    }

    public void hideFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .hide(fragment)
                .commitAllowingStateLoss();
    }

    public void showFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // A fragment that is neither added nor in a pending transaction (e.g. one an earlier
        // replaceFragment removed) goes back into the last container replaceFragment used.
        if (fragment.getFragmentManager() == null && mLastContainerId != 0) {
            ft.replace(mLastContainerId, fragment);
        }
        ft.show(fragment).commitAllowingStateLoss();
    }
}
