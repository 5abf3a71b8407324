/*
 * Covers the rules and failure paths behind the store screens: expired sessions, booking
 * preconditions, a bought voucher reaching the wallet, money rounding, a tap made before data
 * loads, and project lists surviving recreation. It reuses StoresJobsTest's static helpers. Like
 * that class, it gets a Backend and a login from TestSupport in setUp, and it edits b.state under
 * its lock where a test needs different data.
 */
package com.alveno.qzmy.stores;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alveno.qzmy.AboutActivity;
import com.alveno.qzmy.CardActivity;
import com.alveno.qzmy.CouponsDetails;
import com.alveno.qzmy.InactiveDetailsActivity;
import com.alveno.qzmy.LoginActivity;
import com.alveno.qzmy.OrderActivity;
import com.alveno.qzmy.PaymentOrderActivity;
import com.alveno.qzmy.R;
import com.alveno.qzmy.ServiceProjectsActivity;
import com.alveno.qzmy.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import qzmy.backend.Backend;

import static com.alveno.qzmy.stores.StoresJobsTest.clickInDialog;
import static com.alveno.qzmy.stores.StoresJobsTest.open;
import static com.alveno.qzmy.stores.StoresJobsTest.started;
import static com.alveno.qzmy.stores.StoresJobsTest.text;
import static com.alveno.qzmy.stores.StoresJobsTest.toast;
import static com.alveno.qzmy.stores.StoresJobsTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules and error paths the stores jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class StoresRulesTest {
    Backend b;
    JSONObject user;

    @Before
    public void setUp() {
        b = TestSupport.backend();
        // The logged-in user row is kept in user.
        user = TestSupport.login(b, RuntimeEnvironment.getApplication());
    }

    @Test
    public void storesListWithAnExpiredLoginGoesBackToLogin() {
        // The token is overwritten after login, so the tab that opens next meets the expired-login
        // path.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("token", "expired").commit();
        StoresJobsTest.storesTab("广州");
        toast("登录失效请重新登录");
        started(LoginActivity.class);
    }

    @Test
    public void bookingNeedsATechnicianAndSomethingHeldAtTheStore() {
        // Store 2 with a time but no technician extras.
        Intent it = new Intent().putExtra("stores_id", 2).putExtra("stores_name", "七妆美业·南山海岸城店")
                .putExtra("time", "2030-03-01 11:00");
        AboutActivity a = open(AboutActivity.class, it);
        a.findViewById(R.id.about_btn).performClick();
        // The first tap is refused synchronously because no technician is set.
        assertEquals("请选择美容师", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.about_time_rl).performClick();
        // The confirm control is searched as a TextView, so a Button or a plain TextView labelled
        // this way both match.
        StoresJobsTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "确定").performClick();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String t = text(a, R.id.about_time_tv);
        // String comparison works because the fixed-width, zero-padded "yyyy-MM-dd HH:mm" form
        // sorts like the times it shows. The default time must fall after now plus 2 days (2 ×
        // 86400000 ms) and no later than now plus 3 days.
        assertTrue(t, t.compareTo(f.format(new Date(System.currentTimeMillis() + 2 * 86400000L))) > 0
                && t.compareTo(f.format(new Date(System.currentTimeMillis() + 3 * 86400000L))) <= 0);

        // A copy of the same intent, now with technician 4.
        AboutActivity a2 = open(AboutActivity.class, new Intent(it).putExtra("beaut_id", 4)
                .putExtra("username", "李婷").putExtra("name", "beaut/beaut4.png"));
        // radioButton3 must fill the remark field with its text.
        a2.findViewById(R.id.radioButton3).performClick();
        assertEquals("不要推销", text(a2, R.id.about_et));
        // The click sits inside the condition, so it repeats until the summary dialog shows and
        // clicks made before the screen's data arrived are retried.
        TestSupport.waitFor(() -> {
            a2.findViewById(R.id.about_btn).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        // After the reset, the toast check can match only a toast shown after the confirm.
        ShadowToast.reset();
        clickInDialog("确定");
        toast("请选择预约项目或体验卡");
        synchronized (b.state) {
            // Still only one subscribes row: the refused booking wrote nothing.
            assertEquals(1, b.state.table("subscribes").size());
        }
    }

    @Test
    public void aBoughtVoucherLandsInTheWalletAndIsTakenOffAServiceAtItsStore() {
        // Voucher 8 is bought at 19.90 and paid from the balance, the same password flow as the
        // package purchase.
        CouponsDetails d = open(CouponsDetails.class, new Intent().putExtra("card_id", 8));
        waitText(d, R.id.carddetails_name, "50元SPA抵用券");
        d.findViewById(R.id.carddetails_btn).performClick();
        OrderActivity o = open(OrderActivity.class, started(OrderActivity.class));
        waitText(o, R.id.order_myprizes, "19.90");
        o.findViewById(R.id.order_btn).performClick();
        PaymentOrderActivity p = open(PaymentOrderActivity.class, started(PaymentOrderActivity.class));
        ((RadioButton) p.findViewById(R.id.payment_balance)).setChecked(true);
        p.findViewById(R.id.payment_btn).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.mall_password_view)).setText("123456");
        toast("支付成功");
        assertEquals("juan", started(CardActivity.class).getStringExtra("name"));
        JSONObject v;
        synchronized (b.state) {
            v = b.state.find("user_cards", "card_id", 8);
        }
        // The bought voucher is stored as a card_type 3 row tied to store 2.
        assertEquals(3, v.getIntValue("card_type"));
        assertEquals(2, v.getIntValue("stores_id"));

        // A single service order for card 9 at store 2 must show 118.0, with the voucher taken
        // off.
        OrderActivity s = open(OrderActivity.class, new Intent().putExtra("flag", "service").putExtra("card_id", 9)
                .putExtra("stores_id", 2).putExtra("type", "dan"));
        waitText(s, R.id.order_myprizes, "118.0");
    }


    /** A package less a voucher costs money to the cent; tapped before its data came, it orders nothing. */
    @Test
    public void packageLessVoucherIsRoundedAndAnEarlyTapOrdersNothing() {
        // The price is changed under the lock, before any screen reads it.
        synchronized (b.state) {
            // Worked number: 168.10 less the 20.00 voucher is 148.10, which must show as 148.1,
            // exact to the cent rather than a floating-point remainder such as 148.09999.
            b.state.find("projects", "id", 1).put("vip_price", "168.10");
        }
        Intent it = new Intent().putExtra("flag", "service").putExtra("card_id", 1).putExtra("stores_id", 1).putExtra("type", "model");
        OrderActivity o = open(OrderActivity.class, it);
        waitText(o, R.id.order_myprizes, "148.1");
        // From here on the backend is unreachable, so the second screen never gets its data.
        TestSupport.offline();
        OrderActivity early = open(OrderActivity.class, it);
        TestSupport.settle(300);
        early.findViewById(R.id.order_btn).performClick();
        // The activity's own shadow is checked; null means the early tap started nothing.
        assertNull(shadowOf(early).getNextStartedActivity());
    }

    @Test
    public void activationBookingAndOrderPagesWithAnExpiredLoginDontCrash() {
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("token", "expired").commit();
        // Each screen is opened with the expired token; the test passes as long as nothing throws.
        open(InactiveDetailsActivity.class, new Intent().putExtra("card_id", 1).putExtra("name", "card"));
        toast("登录已过期,请重新登录");
        // The reset ensures the second toast check matches a toast from AboutActivity, not the one
        // just seen.
        ShadowToast.reset();
        open(AboutActivity.class, new Intent().putExtra("stores_id", 1).putExtra("stores_name", StoresJobsTest.FUTIAN));
        toast("登录已过期,请重新登录");
        open(OrderActivity.class, new Intent().putExtra("flag", "service").putExtra("card_id", 1).putExtra("stores_id", 1).putExtra("type", "dan"));
        open(OrderActivity.class, new Intent().putExtra("flag", "card").putExtra("card_id", 1).putExtra("stores_id", 1).putExtra("type", "dan"));
        // Lets pending callbacks of the two order screens run inside the test, so a crash in them
        // would surface here.
        TestSupport.settle(300);
    }

    @Test
    public void projectsOfEachCategoryStayWhenTheScreenIsRecreated() {
        ActivityController<ServiceProjectsActivity> c = Robolectric.buildActivity(ServiceProjectsActivity.class,
                new Intent().putExtra("stores_id", 1).putExtra("stores_name", StoresJobsTest.FUTIAN)).setup();
        List<Integer> before = projects(c.get());
        // recreate destroys the activity and builds a new one; each category page must show the
        // same count as before.
        assertEquals(before, projects(c.recreate().get()));
    }

    /** The project counts of the category pages, once each page has its list. */
    private static List<Integer> projects(final FragmentActivity a) {
        // Reused across attempts; the condition refills it on every pass.
        final List<Integer> n = new ArrayList<>();
        TestSupport.waitFor(() -> {
            // Cleared on each pass so counts from a failed pass do not pile up.
            n.clear();
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                ListView lv = f.getView() == null ? null : (ListView) f.getView().findViewById(R.id.act_my_coupon_lsv_coupons_generalpurpose);
                if (lv == null || lv.getAdapter() == null) {
                    // Any fragment without a view, the list or its adapter fails the pass, so
                    // every fragment in the manager must be a loaded category page.
                    return false;
                }
                n.add(lv.getAdapter().getCount());
            }
            // Exactly three pages must report a count.
            return n.size() == 3;
        });
        return n;
    }
}
