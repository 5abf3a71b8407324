/*
 * Stand-in for jkyeo's SplashView (not served by any registry): showSplashView lays a full-screen
 * overlay on the activity's decor view with the image cached by the last updateSplashData (else the
 * default drawable) and a "跳过 N" skip text counting down each second; when the time is up or skip
 * is clicked it removes itself and calls onSplashViewDismiss. updateSplashData fetches the image in
 * the background (honouring the system property qzmy.server like the app's network helper) and keeps
 * it with its action URL for the next launch; failures are ignored.
 */
package com.jkyeo.splashview;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SplashView extends FrameLayout {

    public interface OnSplashViewActionListener {
        void onSplashImageClick(String actionUrl);

        void onSplashViewDismiss(boolean initiativeDismiss);
    }

    private static final String PREFS = "splash";
    private static final String KEY_ACTION_URL = "action_url";
    private static final String IMAGE_FILE = "splash_image";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView skip;
    private final OnSplashViewActionListener listener;
    private int seconds;
    private boolean dismissed;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds--;
            if (seconds <= 0) {
                dismiss(false);
            } else {
                skip.setText("跳过 " + seconds);
                handler.postDelayed(this, 1000);
            }
        }
    };

    private SplashView(Activity activity, int seconds, int defaultImageRes,
                       OnSplashViewActionListener actionListener) {
        super(activity);
        this.seconds = seconds;
        this.listener = actionListener;
        setBackgroundColor(Color.WHITE);

        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        File file = new File(activity.getFilesDir(), IMAGE_FILE);
        Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        } else {
            image.setImageResource(defaultImageRes);
        }
        final String actionUrl = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE)
                .getString(KEY_ACTION_URL, null);
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSplashImageClick(actionUrl);
                }
            }
        });
        addView(image, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        skip = new TextView(activity);
        skip.setText("跳过 " + seconds);
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(Color.parseColor("#66000000"));
        int pad = (int) (8 * activity.getResources().getDisplayMetrics().density);
        skip.setPadding(2 * pad, pad, 2 * pad, pad);
        skip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(true);
            }
        });
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        lp.setMargins(pad, 3 * pad, 2 * pad, pad);
        addView(skip, lp);
    }

    private void dismiss(boolean initiative) {
        if (dismissed) {
            return;
        }
        dismissed = true;
        handler.removeCallbacks(tick);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (listener != null) {
            listener.onSplashViewDismiss(initiative);
        }
    }

    public static void showSplashView(Activity activity, int seconds, int defaultImageRes,
                                      OnSplashViewActionListener listener) {
        SplashView view = new SplashView(activity, seconds, defaultImageRes, listener);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.handler.postDelayed(view.tick, 1000);
    }

    public static void updateSplashData(Activity activity, final String imageUrl, final String actionUrl) {
        final File dir = activity.getFilesDir();
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(imageUrl);
                    // Unlike jkyeo's SplashView, which fetches from the given image URL, this stub
                    // reads the qzmy.server property and fetches the image's path from that base
                    // instead.
                    String base = System.getProperty("qzmy.server");
                    if (base != null && !base.isEmpty()) {
                        if (base.endsWith("/")) {
                            base = base.substring(0, base.length() - 1);
                        }
                        url = new URL(base + url.getFile());
                    }
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    if (conn.getResponseCode() != 200) {
                        conn.disconnect();
                        return;
                    }
                    File tmp = new File(dir, IMAGE_FILE + ".tmp");
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(tmp);
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                    out.close();
                    in.close();
                    conn.disconnect();
                    if (tmp.renameTo(new File(dir, IMAGE_FILE))) {
                        prefs.edit().putString(KEY_ACTION_URL, actionUrl).apply();
                    }
                } catch (Exception e) {
                    // no splash image for the next launch; the default one shows
                }
            }
        }).start();
    }
}
