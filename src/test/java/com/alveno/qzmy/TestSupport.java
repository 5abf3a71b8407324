package com.alveno.qzmy;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import org.junit.Assert;
import org.robolectric.Shadows;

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
}
