/*
 * Application object that keeps a static reference to itself and points both image loaders at the
 * address chosen by UtilsOKHttp.serverUrl. Universal Image Loader gets a downloader that rewrites
 * each URI before fetching. Glide gets a GlideUrl loader that rebuilds each URL the same way. It
 * also keeps a name-to-activity map, so one screen can close another registered by name.
 */
package com.alveno.qzmy.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpUrlGlideUrlLoader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class App extends Application {
    /**
     * Set in onCreate, so getApplication returns null before the application has been created.
     */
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
        // Images follow the setting qzmy.server as the posts do (UtilsOKHttp.serverUrl), with
        // UIL and with Glide (the stores tab).
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .imageDownloader(new BaseImageDownloader(this) {
                    @Override
                    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
                        // Only the network fetch sees the rewritten address; the URI given to
                        // displayImage is unchanged.
                        return super.getStreamFromNetwork(UtilsOKHttp.serverUrl(imageUri), extra);
                    }
                }).build());
        // Registers the loader for GlideUrl to InputStream, so Glide URL loads go through this
        // factory instead of Glide's default one.
        Glide.get(this).register(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
                return new HttpUrlGlideUrlLoader() {
                    @Override
                    public DataFetcher<InputStream> getResourceFetcher(GlideUrl url, int width, int height) {
                        // Builds a fresh GlideUrl from the rewritten string, and HttpUrlFetcher
                        // then opens the connection to that address.
                        return new HttpUrlFetcher(new GlideUrl(UtilsOKHttp.serverUrl(url.toStringUrl())));
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
    }

    public static App getApplication() {
        return mInstance;
    }

    /**
     * 登记要关闭的页面
     */
    public static void addDestoryActivity(Activity activity, String activityName) {
        // A second registration under the same name replaces the first, and the earlier activity
        // can then no longer be closed by name.
        destoryMap.put(activityName, activity);
    }

    /**
     * 关闭登记过的页面
     */
    public static void destoryActivity(String activityName) {
        // The entry is removed even when the activity is already finishing, so each registration
        // closes at most once. An unknown name does nothing.
        Activity activity = destoryMap.remove(activityName);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
