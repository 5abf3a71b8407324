/*
 * Shared helpers for the orders tests, split between backend-side and screen-side work. The
 * backend helpers add or read table rows while holding the lock on b.state. They also send form
 * posts over HTTP to b.base(), with user prepending the login pair that post then sends. The
 * screen helpers build activities through Robolectric, wait for list adapters or toasts, and check
 * which activity was started next. A test typically opens a screen, drives it, then reads rows
 * back to see what the backend stored.
 */
package com.alveno.qzmy.orders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alveno.qzmy.R;
import com.alveno.qzmy.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import qzmy.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the orders tests: orders in given states, posts as the app or the seller would, screens. */
class Ord {
    /** Seed orders of the demo user: state 1, 3 (顺丰速运 SF1234567890, 599.00) and 4 (中通快递 ZT9876543210). */
    static final String UNPAID = "B20240529100001", SHIPPED = "B20240526100002", DONE = "B20240523100003";

    /** Adds an order of the demo user (id 1) in the given state; returns its order_no. */
    static String order(Backend b, int state, String buyType, String tuanNo) {
        // Locks b.state so the copy, the new id and the insert happen as one step with respect to
        // any other code locking the same object.
        synchronized (b.state) {
            // Round-tripping the SHIPPED row through a JSON string yields a separate copy, so the
            // fields changed below leave the seed order untouched while the new order keeps its
            // goods, prices and courier data.
            JSONObject o = JSON.parseObject(JSON.toJSONString(b.state.find("orders", "order_no", SHIPPED)));
            int id = b.state.nextId("orders");
            o.put("id", id);
            // Order numbers are "B9" plus the new id, e.g. id 4 gives "B94", which differs from
            // the seeded numbers starting with "B2".
            o.put("order_no", "B9" + id);
            o.put("state", state);
            o.put("buy_type", buyType);
            o.put("tuan_no", tuanNo);
            b.state.table("orders").add(o);
            return o.getString("order_no");
        }
    }

    /**
     * Returns the row that the table lookup finds for key = value, or null when there is none,
     * which the tests use to check deletions.
     */
    static JSONObject row(Backend b, String table, String key, Object value) {
        synchronized (b.state) {
            return b.state.find(table, key, value);
        }
    }

    /** Posts the form (k, v, k, v ...) to the backend; the parsed reply. */
    static JSONObject post(Backend b, String path, String... kv) {
        FormBody.Builder f = new FormBody.Builder();
        // kv is read as name/value pairs; an odd count makes kv[i + 1] run past the end and throw.
        for (int i = 0; i < kv.length; i += 2) {
            f.add(kv[i], kv[i + 1]);
        }
        // A fresh client is made for each call; try-with-resources closes the response once the
        // body has been read and parsed as one JSON object.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(b.base() + path).post(f.build()).build()).execute()) {
            return JSON.parseObject(r.body().string());
        } catch (java.io.IOException e) {
            // The IOException is rethrown unchecked so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    /** Posts as the logged-in demo user. */
    static JSONObject user(Backend b, JSONObject u, String path, String... kv) {
        // Four slots in front of the caller's pairs hold user_id and user_token, taken from the
        // logged-in JSON u.
        String[] all = new String[kv.length + 4];
        all[0] = "user_id";
        all[1] = u.getString("id");
        all[2] = "user_token";
        all[3] = u.getString("token");
        System.arraycopy(kv, 0, all, 4, kv.length);
        return post(b, path, all);
    }

    static JSONArray list(Backend b, JSONObject u, String act, int page) {
        // Asks for pages of 10 and returns the reply's data array, which is null when the reply
        // has none, e.g. for a page past the last one.
        return user(b, u, "/Qizhuang/Enjoy/goods_order_list", "act", act, "page", "" + page, "size", "10").getJSONArray("data");
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static ListAdapter rows(final Activity a, int id, final int count) {
        final ListView lv = (ListView) a.findViewById(id);
        // Blocks until the list has an adapter with exactly count rows, so the check waits for
        // loads that finish after setup.
        TestSupport.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == count);
        return lv.getAdapter();
    }

    static View row(Activity a, int id, int pos) {
        ListView lv = (ListView) a.findViewById(id);
        // Passing null as convertView builds a fresh row, so each call shows one position with no
        // recycled state.
        return lv.getAdapter().getView(pos, null, lv);
    }

    static void toast(String expected) {
        // Passes once any toast with exactly this text has been shown, not only the latest one.
        TestSupport.waitFor(() -> ShadowToast.showedToast(expected));
    }

    static Intent started(Activity a, Class<?> expected) {
        // Takes the next intent the activity started, so each call consumes one launch; that
        // intent must exist and must target the expected class.
        Intent it = shadowOf(a).getNextStartedActivity();
        assertNotNull(it);
        assertEquals(expected.getName(), it.getComponent().getClassName());
        return it;
    }

    /** On the return form: taps a photo slot, chooses the album and hands back one small PNG, as the picker would. */
    static void pickPhoto(Activity a) throws IOException {
        a.findViewById(R.id.image_one).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        // The picker's result carries a real file path, so a small 8 by 8 PNG is written to a temp
        // file for the app to read and upload.
        File f = File.createTempFile("photo", ".png");
        Files.write(f.toPath(), Backend.png(8, 8, 0x336699));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(f.getPath()))));
    }

    /**
     * Extras are name/value string pairs; setup() runs the activity through create, start and
     * resume before it is returned.
     */
    static <T extends Activity> T open(Class<T> c, String... extras) {
        Intent it = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            it.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(c, it).setup().get();
    }
}
