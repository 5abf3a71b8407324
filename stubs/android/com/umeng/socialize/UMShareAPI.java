/*
 * Stand-in for the Umeng social SDK (not served by any registry): the sign-in entry point.
 * No platform is reached: getPlatformInfo answers the listener with an identity made from the
 * platform (openid, name, profile_image_url) on the main looper.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static UMShareAPI instance;
    private UMShareConfig config;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // no platform activity is ever started, so there is nothing to deliver
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                String key = platform.toString().toLowerCase();
                Map<String, String> map = new HashMap<>();
                map.put("openid", key + "_openid_demo");
                map.put("name", platform + "用户");
                map.put("profile_image_url", "http://avatar.example/" + key + ".png");
                listener.onComplete(platform, 2, map);
            }
        });
    }
}
