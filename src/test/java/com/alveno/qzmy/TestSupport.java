package com.alveno.qzmy;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.liaoinstan.springview.container.DefaultHeader;

import com.alibaba.fastjson.JSONObject;

import org.junit.Assert;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import qzmy.backend.Backend;

/** Shared test helpers: an in-process stand-in backend per test class, waiting, and a logged-in demo user. */
public class TestSupport {
    public static final String DEMO_MOBILE = "13800000000";
    public static final String DEMO_PASS = "123456";

    private static Backend current;

    /** Stops the previous backend (if any), starts a fresh one on a free port and points qzmy.server at it. */
    public static synchronized Backend backend() {
        if (current != null) {
            current.stop();
        }
        current = Backend.start(0);
        System.setProperty("qzmy.server", current.base());
        return current;
    }

    /** Idles the main looper and sleeps 20 ms until cond holds; fails after about 5 s. */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                Assert.fail("timed out waiting for the backend");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Logs the demo user in as LoginActivity does (prefs "user": id int, token String); returns the user row. */
    public static JSONObject login(Backend b, Context ctx) {
        JSONObject u;
        String token = UUID.randomUUID().toString().replace("-", "");
        synchronized (b.state) {
            u = b.state.find("users", "mobile", DEMO_MOBILE);
            u.put("token", token);
        }
        SharedPreferences.Editor et = ctx.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
        et.putInt("id", u.getIntValue("id"));
        et.putString("token", token);
        et.commit();
        return u;
    }

    /** Points qzmy.server at a closed port, so every request fails as with no network; online() undoes it. */
    public static void offline() {
        System.setProperty("qzmy.server", "http://127.0.0.1:1");
    }

    public static void online() {
        System.setProperty("qzmy.server", current.base());
    }

    /** Idles the main looper for about ms of real time, so that replies in flight arrive. */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Pulls the SpringView sv down as a finger does (after what is already due): its header shows, and has closed again a second later. */
    public static void refreshCloses(View sv) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        View header = null;
        for (int i = 0; i < ((ViewGroup) sv).getChildCount(); i++) {
            if (((ViewGroup) sv).getChildAt(i) instanceof DefaultHeader) {
                header = ((ViewGroup) sv).getChildAt(i);
            }
        }
        long t = SystemClock.uptimeMillis();
        sv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        sv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 700, 0));
        sv.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10, 700, 0));
        Assert.assertEquals(View.VISIBLE, header.getVisibility());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Assert.assertEquals(View.GONE, header.getVisibility());
    }
}
