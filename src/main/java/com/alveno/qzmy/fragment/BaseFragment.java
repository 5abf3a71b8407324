/*
 * Base fragment that keeps each instance registered with the default EventBus from onCreate until
 * onDestroy, guarding against double registration. Subclasses override onEventMainThread to
 * receive SDBaseEvent posts.
 */
package com.alveno.qzmy.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sunday.busevent.SDBaseEvent;

import de.greenrobot.event.EventBus;

public class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public void onEventMainThread(SDBaseEvent event) {
    }
}
