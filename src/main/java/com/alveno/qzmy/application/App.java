package com.alveno.qzmy.application;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.Map;

public class App extends Application {
    private static App mInstance;
    /** 按名字登记、稍后要关闭的页面 */
    private static Map<String, Activity> destoryMap = new HashMap<String, Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // A host that creates the application more than once in one process (Robolectric) finds
        // the singleton set up with the previous instance.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static App getApplication() {
        return mInstance;
    }

    /**
     * 登记要关闭的页面
     */
    public static void addDestoryActivity(Activity activity, String activityName) {
        destoryMap.put(activityName, activity);
    }

    /**
     * 关闭登记过的页面
     */
    public static void destoryActivity(String activityName) {
        Activity activity = destoryMap.remove(activityName);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
