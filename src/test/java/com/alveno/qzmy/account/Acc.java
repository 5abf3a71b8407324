/*
 * Base class for the account-area Robolectric tests. Before each test it starts a fresh backend
 * through TestSupport and keeps it in b, so every test starts from the backend's seed data again.
 * Subclasses use static helpers to build and set up an activity, type into and read TextViews,
 * click views, and read toasts and started intents. row and rows read the backend's tables
 * directly for assertions.
 */
package com.alveno.qzmy.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.alveno.qzmy.TestSupport;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import qzmy.backend.Backend;

/** The account area's tests: a fresh backend per test, and small helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class Acc {
    /**
     * The backend for the current test; it is replaced before every test, and row, rows and the
     * subclasses read its state directly.
     */
    Backend b;

    @Before
    public void startBackend() {
        b = TestSupport.backend();
    }

    /**
     * setup() runs create, start and resume, so the returned activity is already showing and has
     * sent its first requests; the Intent carries the extras a caller would pass.
     */
    static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static <T extends Activity> T open(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** The title bar's right text button (SDSimpleTitleView child 3). */
    static void clickTitleRight(Activity a, int titleId) {
        ((ViewGroup) a.findViewById(titleId)).getChildAt(3).performClick();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees the next one in turn
     * and gives null once none is left.
     */
    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static String nextClass(Activity a) {
        Intent i = next(a);
        return i == null ? null : i.getComponent().getClassName();
    }

    /**
     * Reads the live backend table and gives null when no row matches, which the tests use to
     * check that rows were deleted or never made.
     */
    JSONObject row(String table, String key, Object value) {
        return b.state.find(table, key, value);
    }

    List<JSONObject> rows(String table, String key, Object value) {
        return b.state.where(table, key, value);
    }

    static boolean isToast(String s) {
        return s.equals(ShadowToast.getTextOfLatestToast());
    }
}
