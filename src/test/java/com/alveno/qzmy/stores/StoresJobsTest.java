/*
 * Drives the store screens end to end under Robolectric: each test opens activities with intents,
 * works their views, and then checks both what the screens show and the backend rows left
 * afterwards. setUp gets a Backend from TestSupport and logs in with it before every test. The
 * static helpers are shared with StoresRulesTest. open builds an activity, and started takes the
 * next recorded start intent so a test can pass it to open for the following screen. The wait
 * helpers hand TestSupport.waitFor a condition for screens that load asynchronously. Backend rows
 * are read through row and rows, which hold b.state's lock.
 */
package com.alveno.qzmy.stores;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alveno.qzmy.AboutActivity;
import com.alveno.qzmy.BalanceDetailActivity;
import com.alveno.qzmy.HomeActivity;
import com.alveno.qzmy.CardActivity;
import com.alveno.qzmy.CardDetails;
import com.alveno.qzmy.CardsActivity;
import com.alveno.qzmy.CouponsDetails;
import com.alveno.qzmy.InactiveDetailsActivity;
import com.alveno.qzmy.MoneyRechargeActivity;
import com.alveno.qzmy.MyReservationActivity;
import com.alveno.qzmy.OrderActivity;
import com.alveno.qzmy.PaymentOrderActivity;
import com.alveno.qzmy.R;
import com.alveno.qzmy.ServiceDetailsActivity;
import com.alveno.qzmy.ServiceProjectsActivity;
import com.alveno.qzmy.ShopActivity;
import com.alveno.qzmy.SouSuResultActivity;
import com.alveno.qzmy.StoreMemberCardDetailsActivity;
import com.alveno.qzmy.StoreMembershipCardActivity;
import com.alveno.qzmy.TechnicianActivity;
import com.alveno.qzmy.TestSupport;
import com.alveno.qzmy.fragment.CardFragment;
import com.alveno.qzmy.fragment.CouponFragment;
import com.alveno.qzmy.fragment.InactiveFragment;
import com.alveno.qzmy.utils.DateUtils;
import com.alveno.qzmy.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import qzmy.backend.Backend;
import qzmy.backend.WeChatNotify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stores jobs, each through its screens against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class StoresJobsTest {
    /**
     * Store name the tests expect for stores_id 1: ShopActivity with that id shows it, and it
     * heads the city list in the default order.
     */
    static final String FUTIAN = "七妆美业·福田旗舰店";
    /**
     * Backend for the current test, set anew in setUp; row, rows and the routes added by the image
     * test all act on it.
     */
    Backend b;

    @Before
    public void setUp() {
        b = TestSupport.backend();
        // Runs before any activity is built; tests that need an expired session overwrite the
        // token in the "user" preferences after this, so the order matters.
        TestSupport.login(b, RuntimeEnvironment.getApplication());
    }

    // ---- helpers ----

    static <T extends Activity> T open(Class<T> c, Intent i) {
        // setup() takes the activity through Robolectric's create, start and resume steps and
        // makes it visible, so views can be found and clicked straight away; the intent supplies
        // the extras the screen reads.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static String text(Activity a, int id) {
        // The view with this id must be a TextView or a subclass such as Button or EditText, or
        // the cast throws.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void waitText(final Activity a, final int id, final String expected) {
        // expected.equals keeps a not-yet-filled view from counting as a match; the condition
        // turns true only once the view shows exactly expected.
        TestSupport.waitFor(() -> expected.equals(text(a, id)));
    }

    static void waitCount(final AdapterView<?> v, final int n) {
        // The adapter is checked for null first because a screen may not have set one yet; n
        // counts adapter rows, not laid-out children, so rows off screen count too.
        TestSupport.waitFor(() -> v.getAdapter() != null && v.getAdapter().getCount() == n);
    }

    static void toast(final String expected) {
        // Looks only at the most recent toast, so an older toast with the same text can still
        // satisfy it; tests call ShadowToast.reset where that would matter.
        TestSupport.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The latest started activity, checked against the class expected. */
    static Intent started(Class<?> expected) {
        // getNextStartedActivity takes the intent out of Robolectric's record, so consecutive
        // calls return different starts. A null here means nothing was started and fails the next
        // assertion.
        Intent it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(it);
        // Matches on the component's class name, so only explicit intents can pass.
        assertEquals(expected.getName(), it.getComponent().getClassName());
        return it;
    }

    /** Clicks the button showing this text in the latest dialog. */
    static void clickInDialog(String label) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Searches the dialog's whole decor view, so buttons in custom dialog layouts are found
        // too; the first Button in depth-first order whose text equals label is clicked.
        Button btn = find(d.getWindow().getDecorView(), Button.class, label);
        assertNotNull(label, btn);
        btn.performClick();
    }

    /**
     * Depth-first pre-order search: v is tested before its children, and the first match ends the
     * walk. A null label matches any view of the type. With a label, each view of the type is cast
     * to TextView, so type must be TextView or a subclass.
     */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View v, Class<T> type, String label) {
        if (type.isInstance(v) && (label == null || label.equals(((TextView) v).getText().toString()))) {
            return (T) v;
        }
        // Only ViewGroups are descended into; a leaf that did not match falls through to null.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type, label);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The stores tab as a user reaches it: the home screen (which keeps the city "cit"), then the stores tab. */
    static View storesTab(String cit) {
        // The city is written with commit, which writes synchronously, before HomeActivity is
        // built, so the activity already sees it when it is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("cit", cit).commit();
        HomeActivity h = Robolectric.buildActivity(HomeActivity.class).setup().get();
        h.findViewById(R.id.stores).performClick();
        // Idling the main looper runs any work the tab click posted, so the tab's views exist
        // before the decor view is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return h.getWindow().getDecorView();
    }

    static String rowText(AdapterView<?> v, int pos, int id) {
        // Builds a fresh row view for pos from the adapter (convertView null) instead of reading
        // on-screen children, so rows that are not laid out can be read too.
        return ((TextView) v.getAdapter().getView(pos, null, v).findViewById(id)).getText().toString();
    }

    JSONObject row(String table, String key, Object value) {
        // Reads under b.state's monitor, the same lock the tests take when they change state
        // directly, so a read cannot interleave with such a change.
        synchronized (b.state) {
            return b.state.find(table, key, value);
        }
    }

    List<JSONObject> rows(String table, String key, Object value) {
        synchronized (b.state) {
            // Same locking as row; the returned list is used after the lock is released.
            return b.state.where(table, key, value);
        }
    }

    static Intent about(int oldId, int beautId, String time) {
        // AboutActivity intent for store 1 with a chosen technician and a "yyyy-MM-dd HH:mm" time.
        // The booking test passes oldId 0 for a new booking; the reschedule test passes 1 and
        // expects a different toast.
        return new Intent().putExtra("stores_id", 1).putExtra("stores_name", FUTIAN).putExtra("old_user_subscribeid", oldId)
                .putExtra("beaut_id", beautId).putExtra("username", "王丽娜").putExtra("name", "beaut/beaut1.png")
                .putExtra("time", time);
    }

    /** AboutActivity: picks the first project, submits and confirms in the summary dialog. */
    static void book(AboutActivity a) {
        AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.about_gridview);
        // Two projects must have loaded before the click at position 0, so the click lands on a
        // real row; the summary dialog is then confirmed.
        waitCount(grid, 2);
        grid.performItemClick(null, 0, 0);
        a.findViewById(R.id.about_btn).performClick();
        clickInDialog("确定");
    }

    /** The wallet list of CardActivity's tab fragment of this class (once the pager made it). */
    static ListView list(final CardActivity a, final Class<?> tab) {
        // The lambda can capture only effectively final locals, so it stores the found view in
        // this one-slot array.
        final View[] v = new View[1];
        TestSupport.waitFor(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                // There is no break: if several fragments of the tab class have views, the last
                // one in the manager's list wins. A null view means that page has not been created
                // yet.
                if (tab.isInstance(f) && f.getView() != null) {
                    v[0] = f.getView();
                }
            }
            return v[0] != null;
        });
        // Looking the id up in the fragment's view rather than the activity ties the list to the
        // chosen tab.
        return (ListView) v[0].findViewById(R.id.act_my_coupon_lsv_coupons_card);
    }

    // ---- jobs ----

    @Test
    public void storesOfACityNearbyAndBySalesOpenTheStorePage() {
        // Coordinates are stored before the tab is opened so the store list is built with them.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("longitude", "113.94").putString("latitude", "22.52").commit();
        View v = storesTab("深圳");
        final AdapterView<?> gv = (AdapterView<?>) v.findViewById(R.id.gridview);
        // Two stores are expected for 深圳, with FUTIAN first in the default order.
        waitCount(gv, 2);
        assertEquals(FUTIAN, rowText(gv, 0, R.id.act_store_gv_name));
        // Clicking R.id.textView must reorder the list so the other store leads; R.id.stores_tvs
        // must then bring FUTIAN back to the top.
        v.findViewById(R.id.textView).performClick();
        TestSupport.waitFor(() -> rowText(gv, 0, R.id.act_store_gv_name).equals("七妆美业·南山海岸城店"));
        v.findViewById(R.id.stores_tvs).performClick();
        TestSupport.waitFor(() -> rowText(gv, 0, R.id.act_store_gv_name).equals(FUTIAN));
        // After that reorder, position 1 is store 2, which the ShopActivity intent has to carry.
        gv.performItemClick(null, 1, 1);
        assertEquals(2, started(ShopActivity.class).getIntExtra("stores_id", 0));
    }

    @Test
    public void backendImagesShowOnTheStoresTabAndTheStorePage() {
        // A CopyOnWriteArrayList, because route handlers may add to it on another thread while the
        // test thread reads it.
        final List<String> served = new CopyOnWriteArrayList<>();
        for (final String img : new String[]{"stores/store1.png", "stores/store1_1.png"}) {
            // Each route serves a 64x64 PNG from Backend.png and records its path. The later
            // contains checks therefore show the drawable came through these routes, not from a
            // placeholder.
            b.route("/data/upload/" + img, q -> {
                served.add(img);
                return new Backend.Raw("image/png", Backend.png(64, 64, 0xE21088));
            });
        }
        final AdapterView<?> gv = (AdapterView<?>) storesTab("深圳").findViewById(R.id.gridview);
        waitCount(gv, 2);
        TestSupport.waitFor(() -> gv.getChildCount() > 0
                && ((ImageView) gv.getChildAt(0).findViewById(R.id.act_store_gv_iv)).getDrawable() != null);
        assertTrue(served.contains("stores/store1.png"));

        final ViewPager banner = (ViewPager) open(ShopActivity.class, new Intent().putExtra("stores_id", 1))
                .findViewById(R.id.shop_banner);
        // Banner pages are expected to be ImageViews that sit directly in the pager; the cast
        // relies on that.
        TestSupport.waitFor(() -> banner.getChildCount() > 0 && ((ImageView) banner.getChildAt(0)).getDrawable() != null);
        assertTrue(served.contains("stores/store1_1.png"));
    }

    @Test
    public void storePageLeadsToProjectsCardsVouchersAndBooking() {
        ShopActivity s = open(ShopActivity.class, new Intent().putExtra("stores_id", 1));
        waitText(s, R.id.shop_name, FUTIAN);
        assertEquals("电话：0755-83218888", text(s, R.id.shop_tell));
        // Each click is followed by started, which takes that click's intent, so the next started
        // call sees only the next click's start.
        s.findViewById(R.id.shop_project).performClick();
        Intent it = started(ServiceProjectsActivity.class);
        assertEquals(1, it.getIntExtra("stores_id", 0));
        assertEquals(FUTIAN, it.getStringExtra("stores_name"));
        s.findViewById(R.id.shop_coupon).performClick();
        assertEquals("juan", started(CardsActivity.class).getStringExtra("name"));
        s.findViewById(R.id.shop_about).performClick();
        assertEquals(FUTIAN, started(AboutActivity.class).getStringExtra("stores_name"));
    }

    @Test
    public void projectByCategoryThenPackageWithVoucherPaidByBalance() {
        ServiceProjectsActivity sp = open(ServiceProjectsActivity.class,
                new Intent().putExtra("stores_id", 1).putExtra("stores_name", FUTIAN));
        final ViewPager vp = (ViewPager) sp.findViewById(R.id.viewpager);
        // Three category pages are expected in the pager.
        TestSupport.waitFor(() -> vp.getAdapter() != null && vp.getAdapter().getCount() == 3);
        TestSupport.waitFor(() -> {
            // Looked up through the activity on every check, because the list exists only once its
            // page fragment is created; the first such list in the hierarchy is the one counted.
            ListView lv = (ListView) sp.findViewById(R.id.act_my_coupon_lsv_coupons_generalpurpose);
            return lv != null && lv.getAdapter() != null && lv.getAdapter().getCount() == 3;
        });
        ((ListView) sp.findViewById(R.id.act_my_coupon_lsv_coupons_generalpurpose)).performItemClick(null, 1, 1);
        // Opening with the intent started by the list click hands the details screen exactly the
        // extras that click supplied.
        ServiceDetailsActivity d = open(ServiceDetailsActivity.class, started(ServiceDetailsActivity.class));
        waitText(d, R.id.servicedetails_name, "深层清洁补水护理");
        // Worked numbers: the 168.00 package price less the 20.00 voucher shown in diyongmoney
        // gives the 148.0 on the order screen, which the payment intent then carries as prize.
        assertEquals("套餐价：¥168.00（10次）", text(d, R.id.servicedetails_vipprice));
        d.findViewById(R.id.servicedetails_model).performClick();
        Intent it = started(OrderActivity.class);
        assertEquals("model", it.getStringExtra("type"));
        assertEquals(1, it.getIntExtra("stores_id", 0));

        OrderActivity o = open(OrderActivity.class, it);
        waitText(o, R.id.order_myprizes, "148.0");
        assertEquals("20.00", text(o, R.id.diyongmoney));
        o.findViewById(R.id.order_btn).performClick();
        Intent pay = started(PaymentOrderActivity.class);
        assertEquals("148.0", pay.getStringExtra("prize"));
        // user_card_id 2 is the voucher taken off; project_num 10 matches the package's ten
        // sessions.
        assertEquals(2, pay.getIntExtra("user_card_id", 0));
        assertEquals(10, pay.getIntExtra("project_num", 0));

        PaymentOrderActivity p = open(PaymentOrderActivity.class, pay);
        ((RadioButton) p.findViewById(R.id.payment_balance)).setChecked(true);
        p.findViewById(R.id.payment_btn).performClick();
        // Waits for the password dialog that the balance payment opens.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.mall_password_view)).setText("123456");
        // Entering six digits is expected to submit the payment without any further click; the
        // success toast follows.
        toast("支付成功");
        // Backend effects of the purchase: user project 1 now holds 18 sessions, user card 2 has
        // state 2, and user 1's balance reads 352.00.
        assertEquals(18, row("user_projects", "user_projectid", 1).getIntValue("project_num"));
        assertEquals(2, row("user_cards", "user_card_id", 2).getIntValue("state"));
        assertEquals("352.00", row("users", "id", 1).getString("money"));
    }

    @Test
    public void storeCardsAndVouchersOpenTheirPagesAndOrders() {
        CardsActivity c = open(CardsActivity.class, new Intent().putExtra("stores_id", 1).putExtra("name", "card"));
        ListView lv = (ListView) c.findViewById(R.id.act_my_coupon_lsv_coupons_cards);
        // Store 1 is expected to list three cards; row 1 opens its details, and those lead to an
        // order priced 39.90.
        waitCount(lv, 3);
        lv.performItemClick(null, 1, 1);
        CardDetails d = open(CardDetails.class, started(CardDetails.class));
        waitText(d, R.id.carddetails_name, "面部补水体验卡");
        d.findViewById(R.id.carddetails_btn).performClick();
        OrderActivity o = open(OrderActivity.class, started(OrderActivity.class));
        waitText(o, R.id.order_myprizes, "39.90");

        // Voucher 3 opened directly: its 20.00 face value, then an order flagged "juan" with a
        // price of 9.90.
        CouponsDetails v = open(CouponsDetails.class, new Intent().putExtra("card_id", 3));
        waitText(v, R.id.carddetails_amount, "抵用金额：¥20.00");
        v.findViewById(R.id.carddetails_btn).performClick();
        Intent it = started(OrderActivity.class);
        assertEquals("juan", it.getStringExtra("flag"));
        OrderActivity o2 = open(OrderActivity.class, it);
        waitText(o2, R.id.order_name, "20元护理抵用券");
        assertEquals("9.90", text(o2, R.id.order_price));
    }

    @Test
    public void bookWithATechnicianThenTheSameTimeClashes() {
        TechnicianActivity t = open(TechnicianActivity.class, new Intent().putExtra("stores_id", 1)
                .putExtra("stores_name", FUTIAN).putExtra("time", "2030-01-01 10:00"));
        ListView lv = (ListView) t.findViewById(R.id.act_my_coupon_lsv_coupons_technician);
        // Four technicians are expected for store 1.
        waitCount(lv, 4);
        ((ViewGroup) t.findViewById(R.id.technician_title)).getChildAt(3).performClick();
        // Before a technician is picked, the fourth child of the title bar refuses with a toast
        // shown synchronously, so the latest toast is checked at once without waiting.
        assertEquals("请选择一位美容师", ShadowToast.getTextOfLatestToast());
        // The real row view from getView is passed in, so a click handler that reads its view
        // argument sees that row's content.
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        ((ViewGroup) t.findViewById(R.id.technician_title)).getChildAt(3).performClick();
        Intent it = started(AboutActivity.class);
        assertEquals(1, it.getIntExtra("beaut_id", 0));
        assertEquals("王丽娜", it.getStringExtra("username"));

        AboutActivity a = open(AboutActivity.class, it);
        // The technician's name comes from the intent and is shown without waiting.
        assertEquals("王丽娜", ((TextView) a.findViewById(R.id.tv)).getText().toString());
        AdapterView<?> cards = (AdapterView<?>) a.findViewById(R.id.about_gridviews);
        // Exactly one card held at store 1 is offered. It is selected before book picks project 0,
        // so the booking covers both.
        waitCount(cards, 1);
        cards.performItemClick(null, 0, 0);
        book(a);
        toast("预约成功");
        started(MyReservationActivity.class);
        List<JSONObject> mine = rows("subscribes", "beaut_id", 1);
        // Technician 1 then has two bookings; index 1 is the new one, whose names are joined by a
        // comma, project first and card second.
        assertEquals(2, mine.size());
        assertEquals("深层清洁补水护理,面部补水体验卡", mine.get(1).getString("project_name"));
        assertEquals("面部护理,面部护理", mine.get(1).getString("item_name"));

        // A second booking with technician 1 at 10:30, half an hour after the 10:00 one, must be
        // refused.
        book(open(AboutActivity.class, about(0, 1, "2030-01-01 10:30")));
        toast("该美容师该时间段已被预约");
        ListView times = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, null);
        // The refusal dialog offers a list of two other times, and no booking row is added.
        assertEquals(2, times.getAdapter().getCount());
        assertEquals(2, rows("subscribes", "beaut_id", 1).size());
    }

    @Test
    public void myBookingsRescheduleAndCancel() throws Exception {
        MyReservationActivity m = open(MyReservationActivity.class, new Intent());
        ListView lv = (ListView) m.findViewById(R.id.myreservation_lv);
        waitCount(lv, 1);
        // The expected text runs the stored seconds string through the app's own DateUtils, so the
        // check follows that formatter and the device time zone.
        assertEquals(DateUtils.getDateToString("1717394400"), rowText(lv, 0, R.id.my_time));
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.textView16).performClick();
        // The reschedule action carries the existing booking's id 1 into AboutActivity.
        assertEquals(1, started(AboutActivity.class).getIntExtra("old_user_subscribeid", 0));

        // oldId 1 makes this a change of booking 1, moving it to technician 2 at 2030-02-01 09:00.
        book(open(AboutActivity.class, about(1, 2, "2030-02-01 09:00")));
        toast("修改成功");
        JSONObject s = row("subscribes", "user_subscribeid", 1);
        assertEquals(2, s.getIntValue("beaut_id"));
        // getTime is in milliseconds; dividing by 1000 gives the Unix seconds the row keeps as a
        // string.
        long t = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse("2030-02-01 09:00").getTime() / 1000;
        assertEquals(String.valueOf(t), s.getString("subscribe_time"));

        // A freshly opened list is used, so the cancel acts on the rescheduled booking.
        MyReservationActivity m2 = open(MyReservationActivity.class, new Intent());
        ListView lv2 = (ListView) m2.findViewById(R.id.myreservation_lv);
        waitCount(lv2, 1);
        lv2.getAdapter().getView(0, null, lv2).findViewById(R.id.textView17).performClick();
        toast("取消成功");
        assertNull(row("subscribes", "user_subscribeid", 1));
        TestSupport.refreshCloses(m2.findViewById(R.id.myreservation_sv));
    }

    @Test
    public void memberCardsBalanceUsageLogAndStoreTopUp() throws Exception {
        StoreMembershipCardActivity c = open(StoreMembershipCardActivity.class, new Intent());
        ListView lv = (ListView) c.findViewById(R.id.act_my_coupon_lsv_coupons_storemembercard);
        // Three member cards are expected; card 1 shows a balance of 200.00 and three projects.
        waitCount(lv, 3);
        lv.performItemClick(null, 1, 1);
        StoreMemberCardDetailsActivity d = open(StoreMemberCardDetailsActivity.class, started(StoreMemberCardDetailsActivity.class));
        waitText(d, R.id.store_money, "200.00");
        ListView projects = (ListView) d.findViewById(R.id.act_my_coupon_lsv_coupons_storemembercarddetails);
        waitCount(projects, 3);
        // The third project row's action opens its usage log for project 3, which has two entries.
        projects.getAdapter().getView(2, null, projects).findViewById(R.id.textView15).performClick();
        Intent it = started(BalanceDetailActivity.class);
        assertEquals(3, it.getIntExtra("project_id", 0));
        BalanceDetailActivity log = open(BalanceDetailActivity.class, it);
        waitCount((ListView) log.findViewById(R.id.balance_lv), 2);

        d.findViewById(R.id.storememberdetails_tv).performClick();
        MoneyRechargeActivity r = open(MoneyRechargeActivity.class, started(MoneyRechargeActivity.class));
        waitText(r, R.id.moneyrecharge_money, "当前余额：¥200.00");
        ((EditText) r.findViewById(R.id.moneyrecharge_et)).setText("100");
        r.findViewById(R.id.moneyrecharge_btn).performClick();
        // No WeChat client is present under Robolectric, so the toast appears. The recharge order
        // is still written, as the assertions below show, which lets the payment be completed
        // through the notify call.
        toast("请先安装微信客户端");
        // The top-up leaves type "2" and store 1 in the "utype" preferences before any payment
        // result arrives.
        assertEquals("2", r.getSharedPreferences("utype", Context.MODE_PRIVATE).getString("type", ""));
        assertEquals(1, r.getSharedPreferences("utype", Context.MODE_PRIVATE).getInt("stores_id", 0));
        JSONObject order = rows("recharges", "user_id", 1).get(0);
        assertEquals(1, order.getIntValue("stores_id"));
        assertEquals("100.00", order.getString("amount"));

        // With the notify handler registered on b, a POST with the order's out_trade_no is
        // expected to return 200.
        WeChatNotify.register(b);
        HttpURLConnection h = (HttpURLConnection) new URL(b.base() + "/Qizhuang/Recharge/wx_notify?out_trade_no="
                + order.getString("out_trade_no")).openConnection();
        h.setRequestMethod("POST");
        assertEquals(200, h.getResponseCode());
        PayResp ok = new PayResp();
        // errCode 0 is the WeChat SDK's success code.
        ok.errCode = 0;
        open(WXPayEntryActivity.class, new Intent()).onResp(ok);
        // A successful result must finish both the recharge and the card details screens and start
        // a new details screen.
        assertTrue(r.isFinishing() && d.isFinishing());
        StoreMemberCardDetailsActivity back = open(StoreMemberCardDetailsActivity.class, started(StoreMemberCardDetailsActivity.class));
        // Worked number: 200.00 plus the 100 topped up gives 300.00.
        waitText(back, R.id.store_money, "300.00");
    }

    @Test
    public void walletTabsToActivateCardsAndUsedVouchers() {
        CardActivity a = open(CardActivity.class, new Intent().putExtra("name", "card"));
        // Waits until the pager has created the InactiveFragment page; two cards are waiting for
        // activation.
        ListView toActivate = list(a, InactiveFragment.class);
        waitCount(toActivate, 2);
        toActivate.performItemClick(null, 1, 1);
        assertEquals(1, started(InactiveDetailsActivity.class).getIntExtra("card_id", 0));
        ListView cards = list(a, CardFragment.class);
        waitCount(cards, 2);
        // The row text is the card name followed by its remaining uses.
        assertEquals("面部补水体验卡  剩余1次", rowText(cards, 1, R.id.cardadapter_name));
        cards.performItemClick(null, 1, 1);
        assertEquals(1, started(CardDetails.class).getIntExtra("card_id", 0));

        CardActivity j = open(CardActivity.class, new Intent().putExtra("name", "juan"));
        ((ViewPager) j.findViewById(R.id.card_viewpager)).setCurrentItem(2);
        // ViewPager keeps only pages near the current item (one on each side by default), so
        // moving to item 2 is needed before the CouponFragment page exists.
        ListView used = list(j, CouponFragment.class);
        waitCount(used, 2);
        assertEquals("50元SPA抵用券  ¥50.00", rowText(used, 1, R.id.cardadapter_name));
        used.performItemClick(null, 1, 1);
        assertEquals(4, started(CouponsDetails.class).getIntExtra("card_id", 0));
    }

    @Test
    public void activateAWonCardAtAChosenStore() {
        // The storesFragments extra carries the city whose stores the activation picker offers.
        InactiveDetailsActivity a = open(InactiveDetailsActivity.class,
                new Intent().putExtra("card_id", 1).putExtra("name", "card").putExtra("storesFragments", "深圳"));
        waitText(a, R.id.coupons_name, "面部补水体验卡");
        a.findViewById(R.id.jihuo).performClick();
        // Activation without a chosen store is refused with a toast.
        toast("请选择激活门店");
        a.findViewById(R.id.coupon_btn).performClick();
        // Confirming the store dialog without changing its selection sets the button text to
        // FUTIAN.
        clickInDialog("确定");
        assertEquals(FUTIAN, text(a, R.id.coupon_btn));
        a.findViewById(R.id.jihuo).performClick();
        toast("激活成功");
        assertEquals("card", started(CardActivity.class).getStringExtra("name"));
        // Activation sets draw 1's state to 1 and adds a second user_cards row for card 1.
        assertEquals(1, row("draws", "draw_id", 1).getIntValue("state"));
        assertEquals(2, rows("user_cards", "card_id", 1).size());
    }

    @Test
    public void searchResultsOpenTheirPagesByType() {
        SouSuResultActivity s = open(SouSuResultActivity.class, new Intent().putExtra("keywords", "抵用券"));
        // Eight results are expected for this keyword, with a voucher first that opens card 3.
        waitText(s, R.id.result_num, "在抵用券下共8条记录");
        ListView lv = (ListView) s.findViewById(R.id.sousuresult_lv);
        assertEquals("抵用券", rowText(lv, 0, R.id.sousuresult_item_type));
        lv.performItemClick(null, 0, 0);
        assertEquals(3, started(CouponsDetails.class).getIntExtra("card_id", 0));

        SouSuResultActivity shop = open(SouSuResultActivity.class, new Intent().putExtra("keywords", "南山"));
        // A store result opens ShopActivity for store 2.
        waitText(shop, R.id.result_num, "在南山下共1条记录");
        ((ListView) shop.findViewById(R.id.sousuresult_lv)).performItemClick(null, 0, 0);
        assertEquals(2, started(ShopActivity.class).getIntExtra("stores_id", 0));

        // A keyword with no match produces only a toast.
        open(SouSuResultActivity.class, new Intent().putExtra("keywords", "没有这个"));
        toast("没有查询到该数据!");
    }
}
