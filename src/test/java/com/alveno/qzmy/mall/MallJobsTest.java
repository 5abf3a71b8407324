/*
 * Runs the mall's shopping jobs end to end: screens are built with Robolectric, started in the
 * order the app starts them, and served by a Backend created in setUp. The backend's state tables
 * are read afterwards to check what each job wrote. A test user is logged in before every test,
 * and its JSON is kept for the token the web pages need. The static helpers, which MallRulesTest
 * also uses, reach a member-tab page, follow the intent an activity started, wait for text or a
 * toast, and pay from the balance. Replies come back asynchronously, so results are awaited with
 * TestSupport.waitFor.
 */
package com.alveno.qzmy.mall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alveno.qzmy.AddressingActivity;
import com.alveno.qzmy.HomeActivity;
import com.alveno.qzmy.CommodityDetailsActivity;
import com.alveno.qzmy.MyOrderActivity;
import com.alveno.qzmy.ParticularsActivity;
import com.alveno.qzmy.PaymentOrderActivity;
import com.alveno.qzmy.R;
import com.alveno.qzmy.SpeltActivity;
import com.alveno.qzmy.SpellDealsActivity;
import com.alveno.qzmy.SpellDealsDetailsActivity;
import com.alveno.qzmy.SubmitOrdersActivity;
import com.alveno.qzmy.SubmitSpeltOrderActivity;
import com.alveno.qzmy.TestSupport;
import com.alveno.qzmy.TuxedoActivity;
import com.alveno.qzmy.WebViewsActivity;
import com.alveno.qzmy.WebViewssActivity;
import com.alveno.qzmy.fragment.ActivityFragment;
import com.alveno.qzmy.fragment.HairdressingFragment;
import com.alveno.qzmy.fragment.SaleFragment;
import com.liaoinstan.springview.widget.SpringView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;
import java.util.Scanner;

import qzmy.backend.Backend;
import qzmy.backend.WeChatNotify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mall jobs, each through its screens against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class MallJobsTest {
    /**
     * The state of this backend holds the tables (orders, goods, users, tuans, addresses and
     * others) that the assertions read.
     */
    Backend b;
    JSONObject user;

    @Before
    public void setUp() {
        b = TestSupport.backend();
        // login returns the user's JSON, and its token is appended to the web page URLs in the
        // lucky-wheel test.
        user = TestSupport.login(b, RuntimeEnvironment.getApplication());
    }

    /** The member tab's page of this class, reached as a user does: the home screen, then the member tab. */
    static View host(Class<? extends Fragment> page) {
        // Builds the home screen, taps the member tab, then idles the main looper so the tab's
        // fragment and its child fragments are attached before the search. The page is looked for
        // among the child fragments of every top-level fragment. The first instance's view is
        // returned, and finding none fails the test.
        HomeActivity h = Robolectric.buildActivity(HomeActivity.class).setup().get();
        h.findViewById(R.id.rbmember).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment member : h.getSupportFragmentManager().getFragments()) {
            for (Fragment f : member.getChildFragmentManager().getFragments()) {
                if (page.isInstance(f)) {
                    return f.getView();
                }
            }
        }
        throw new AssertionError(page + " is not on the member tab");
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Starts the activity that a started, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity a, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so a later call sees the next one.
        // A missing intent or a different class fails the test; otherwise the activity is built
        // from that same intent, extras included.
        Intent it = shadowOf(a).getNextStartedActivity();
        assertNotNull(it);
        assertEquals(expected.getName(), it.getComponent().getClassName());
        return Robolectric.buildActivity(expected, it).setup().get();
    }

    static void waitText(final Activity a, final int id) {
        // Non-empty text shows that the screen's data has arrived and been bound.
        TestSupport.waitFor(() -> text(a, id).length() > 0);
    }

    static void toast(String expected) {
        // Only the latest toast is compared. An older toast with the same text would still match
        // while it is the latest, which is why payByBalance resets the toasts.
        TestSupport.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps 确认支付 with 余额支付 and types the pay password into the six-digit input. */
    static void payByBalance(PaymentOrderActivity p, String pass) {
        // The pay button opens the password dialog, and the input is reached only after that
        // dialog is showing.
        p.findViewById(R.id.payment_btn).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        // Clearing the toasts means that an earlier payment's identical toast cannot satisfy the
        // caller's next toast() wait. Callers only wait for a toast after this returns, so typing
        // the six digits is what submits the payment.
        ShadowToast.reset();
        ((EditText) d.findViewById(R.id.mall_password_view)).setText(pass);
    }

    JSONObject lastOrder() {
        // Locks b.state so the read does not interleave with other access to the same table. The
        // newest order is the last row, and an empty table throws.
        synchronized (b.state) {
            java.util.List<JSONObject> all = b.state.table("orders");
            return all.get(all.size() - 1);
        }
    }

    JSONObject row(String table, String key, Object value) {
        // Takes the same lock as lastOrder. Callers in MallRulesTest change the returned rows in
        // place.
        synchronized (b.state) {
            return b.state.find(table, key, value);
        }
    }

    @Test
    public void beautyTipsPagedThenOneArticleCountedAndShared() {
        View v = host(HairdressingFragment.class);
        final AdapterView<?> lv = (AdapterView<?>) v.findViewById(R.id.lv);
        // The first page holds five tips.
        TestSupport.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 5);
        SpringView sv = (SpringView) v.findViewById(R.id.hairdressing_sv);
        ((SpringView.OnFreshListener) ReflectionHelpers.getField(sv, "listener")).onLoadmore();
        // The load-more listener is a private field of SpringView, so the statement above fetched
        // it by reflection and called it as a pull-up would. The second page adds one tip, making
        // six.
        TestSupport.waitFor(() -> lv.getAdapter().getCount() == 6);
        TestSupport.refreshCloses(sv);
        // The first row carries praise_id 6, which is handed to the article page.
        lv.performItemClick(null, 0, 0);
        Intent it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(6, it.getIntExtra("praise_id", 0));
        ParticularsActivity a = Robolectric.buildActivity(ParticularsActivity.class, it).setup().get();
        waitText(a, R.id.praise_name);
        assertEquals("日式光疗美甲能保持多久？", text(a, R.id.praise_name));
        // Opening the article counts a read: 656 is shown on screen and is also stored as look_num
        // in the backend's articles row.
        assertEquals("656已读", text(a, R.id.praise_num));
        assertEquals(656, row("articles", "praise_id", 6).getIntValue("look_num"));
        ((ViewGroup) a.findViewById(R.id.particulars_title)).getChildAt(2).performClick();
        // The click above hit the third child of the title bar, the share control, and sharing
        // ends in this toast.
        toast("分享成功");
    }

    @Test
    public void groupDealsRefuseOutOfStockAndOpenTheGoodsPage() {
        View v = host(ActivityFragment.class);
        final AdapterView<?> gv = (AdapterView<?>) v.findViewById(R.id.activity_gridview);
        // There are three deals. The third has no stock, and its button shows the toast at once,
        // which is why the next line reads it without waiting.
        TestSupport.waitFor(() -> gv.getAdapter() != null && gv.getAdapter().getCount() == 3);
        gv.getAdapter().getView(2, null, gv).findViewById(R.id.store_btn).performClick();
        assertEquals("该商品暂无库存", ShadowToast.getTextOfLatestToast());
        // The first deal opens its details page with good_id 5.
        gv.getAdapter().getView(0, null, gv).findViewById(R.id.store_btn).performClick();
        Intent it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SpellDealsDetailsActivity.class.getName(), it.getComponent().getClassName());
        assertEquals(5, it.getIntExtra("good_id", 0));

        SpellDealsActivity all = Robolectric.buildActivity(SpellDealsActivity.class).setup().get();
        final AdapterView<?> grid = (AdapterView<?>) all.findViewById(R.id.spelldeals_gv);
        TestSupport.waitFor(() -> grid.getAdapter().getCount() == 3);
        // The full list shows the same three deals. Row 1 is goods 6, a two-person group at 45.00.
        grid.performItemClick(null, 1, 1);
        SpellDealsDetailsActivity d = next(all, SpellDealsDetailsActivity.class);
        waitText(d, R.id.spelldetails_name);
        assertEquals("¥45.00", text(d, R.id.spelldetails_tuanprice));
        assertEquals("2人团", text(d, R.id.spelldetails_peoplenum));
        // Joining from the details page passes goods_id 6 on to the open-groups page.
        d.findViewById(R.id.spelldetails_tuxedo).performClick();
        assertEquals(6, shadowOf(d).getNextStartedActivity().getIntExtra("goods_id", 0));
    }

    @Test
    public void luckyWheelAndRedPacketPagesAtTheBackendsUrls() throws Exception {
        View v = host(ActivityFragment.class);
        final AdapterView<?> gv = (AdapterView<?>) v.findViewById(R.id.activity_gridview);
        TestSupport.waitFor(() -> gv.getAdapter() != null);
        v.findViewById(R.id.zhuangpan).performClick();
        Intent it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // This query is what the web pages expect: user 1 and the logged-in token.
        String q = "?user_id=1&token=" + user.getString("token");
        // The app passes the bare page URL, and WebViewsActivity appends q before it loads the
        // page.
        assertEquals(b.base() + "/Qizhuang/Enjoy/draw_page", it.getStringExtra("url"));
        WebViewsActivity w = Robolectric.buildActivity(WebViewsActivity.class, it).setup().get();
        String url = shadowOf((WebView) w.findViewById(R.id.webView_wv)).getLastLoadedUrl();
        assertEquals(it.getStringExtra("url") + q, url);
        // The pages are fetched over HTTP from the backend, outside the WebView, to check what
        // they serve. The draw_go request then performs a draw for user 1.
        assertTrue(get(url).contains("开始抽奖"));
        assertTrue(get(b.base() + "/Qizhuang/Enjoy/draw_go" + q).contains("恭喜抽中"));
        assertEquals(3, b.state.where("draws", "user_id", 1).size());

        v.findViewById(R.id.share).performClick();
        it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WebViewssActivity s = Robolectric.buildActivity(WebViewssActivity.class, it).setup().get();
        WebView wv = (WebView) s.findViewById(R.id.webView_wv);
        url = shadowOf(wv).getLastLoadedUrl();
        assertTrue(get(url).contains("id=\"fx\""));
        // The page client answers a finished load of a URL ending in '#' with the share toast, so
        // the test appends '#' to trigger that path.
        shadowOf(wv).getWebViewClient().onPageFinished(wv, url + "#");
        toast("分享成功");
    }

    /**
     * Reads the whole body as one token, because \A matches only at the start of input and so
     * never splits it. An empty body makes next() throw.
     */
    static String get(String url) throws Exception {
        try (Scanner s = new Scanner(new URL(url).openStream(), "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    @Test
    public void buySaleGoodsToTheDefaultAddressAndPayByBalance() {
        View v = host(SaleFragment.class);
        final AdapterView<?> gv = (AdapterView<?>) v.findViewById(R.id.sale_gridview);
        // There are four sale goods. Row 1 opens goods 2, which has 30 in stock.
        TestSupport.waitFor(() -> gv.getAdapter() != null && gv.getAdapter().getCount() == 4);
        TestSupport.refreshCloses(v.findViewById(R.id.sv));
        gv.performItemClick(null, 1, 1);
        Intent it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CommodityDetailsActivity c = Robolectric.buildActivity(CommodityDetailsActivity.class, it).setup().get();
        waitText(c, R.id.commodity_name);
        assertEquals("兰蔻粉水清莹柔肤水400ml", text(c, R.id.commodity_name));
        assertEquals("库存:30", text(c, R.id.commodity_stock));
        c.findViewById(R.id.commodity_btn).performClick();
        SubmitOrdersActivity s = next(c, SubmitOrdersActivity.class);
        waitText(s, R.id.order_name);
        // back from SelectAddressActivity with the second address chosen: the order goes there
        s.getSharedPreferences("address", Context.MODE_PRIVATE).edit().putInt("address_id", 2).putString("name", "林小美")
                .putString("add", "广东省广州市天河区体育西路103号维多利广场B座2201").commit();
        // onRestart is protected, so it is called by reflection. It re-reads the address prefs
        // written just above, as the page does after returning from the address picker.
        ReflectionHelpers.callInstanceMethod(s, "onRestart");
        assertEquals("广东省广州市天河区体育西路103号维多利广场B座2201", text(s, R.id.order_address));
        // The one-item total of 379.0 is carried unchanged to the payment page.
        assertEquals("¥379.0", text(s, R.id.orders_prices));
        ((EditText) s.findViewById(R.id.liuyan)).setText("请周末送");
        s.findViewById(R.id.oreders_btn).performClick();
        PaymentOrderActivity p = next(s, PaymentOrderActivity.class);
        assertEquals("¥379.0", text(p, R.id.payment_price));
        payByBalance(p, "123456");
        toast("支付成功");
        // A successful balance payment for this order opens MyOrderActivity.
        next(p, MyOrderActivity.class);
        JSONObject o = lastOrder();
        // A paid order holds state 2 (the unpaid order in the WeChat test holds 1), and this sale
        // order is stored with buy_type "3". Stock goes from 30 to 29, and 379.00 comes off the
        // balance, leaving 121.00.
        assertEquals(2, o.getIntValue("state"));
        assertEquals("3", o.getString("buy_type"));
        assertEquals("请周末送", o.getString("liuyan"));
        assertEquals("379.00", o.getString("pay_price"));
        assertEquals(2, o.getIntValue("address_id"));
        assertEquals(29, row("goods", "id", 2).getIntValue("stock_num"));
        assertEquals("121.00", row("users", "id", 1).getString("money"));
    }

    @Test
    public void startAGroupThenFollowIt() {
        // Goods 6 is the two-person group deal.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SpellDealsDetailsActivity.class).putExtra("good_id", 6);
        SpellDealsDetailsActivity d = Robolectric.buildActivity(SpellDealsDetailsActivity.class, in).setup().get();
        waitText(d, R.id.spelldetails_name);
        d.findViewById(R.id.spelldetails_tuan).performClick();
        SubmitSpeltOrderActivity s = next(d, SubmitSpeltOrderActivity.class);
        waitText(s, R.id.order_name);
        assertEquals("2人成功付款即可成团,人数不足自动退款", text(s, R.id.person_num));
        s.findViewById(R.id.oreders_btn).performClick();
        PaymentOrderActivity p = next(s, PaymentOrderActivity.class);
        payByBalance(p, "123456");
        toast("支付成功");
        SpeltActivity g = next(p, SpeltActivity.class);
        waitText(g, R.id.nums);
        // One paid member of a two-person group leaves one still needed: 2 − 1 = 1.
        assertEquals("还差1人就能成功购买了", text(g, R.id.nums));
        // The countdown first shows just under a day, so the deadline is set about 24 hours after
        // the group starts.
        TestSupport.waitFor(() -> text(g, R.id.spelt_times).startsWith("0天23时59分"));
        assertEquals(1, ((AdapterView<?>) g.findViewById(R.id.gridview)).getAdapter().getCount());
        g.findViewById(R.id.spelt_btns).performClick();
        toast("分享成功");
        JSONObject o = lastOrder();
        // A group order is stored with buy_type "1". Its new group row holds state 1 and lists the
        // starter with user_type 1.
        assertEquals("1", o.getString("buy_type"));
        JSONObject t = row("tuans", "tuan_no", o.getString("tuan_no"));
        assertEquals(1, t.getIntValue("state"));
        assertEquals(1, t.getJSONArray("tuan_order").getJSONObject(0).getIntValue("user_type"));
    }

    @Test
    public void buyGroupGoodsAloneAfterAddingTheFirstAddress() {
        // The address table is copied and then emptied under the lock so the order page finds no
        // address. The rows are put back further down.
        java.util.List<JSONObject> saved;
        synchronized (b.state) {
            saved = new java.util.ArrayList<>(b.state.table("addresses"));
            b.state.table("addresses").clear();
        }
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SpellDealsDetailsActivity.class).putExtra("good_id", 6);
        SpellDealsDetailsActivity d = Robolectric.buildActivity(SpellDealsDetailsActivity.class, in).setup().get();
        waitText(d, R.id.spelldetails_name);
        d.findViewById(R.id.spelldetails_alone).performClick();
        SubmitOrdersActivity s = next(d, SubmitOrdersActivity.class);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The dialog's 确定 button is held in the field named negativeButton, so it is read by
        // reflection. Tapping it opens AddressingActivity.
        android.widget.Button ok = ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "negativeButton");
        assertEquals("确定", ok.getText().toString());
        ok.performClick();
        assertEquals(AddressingActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        synchronized (b.state) {
            b.state.table("addresses").addAll(saved);
        }
        // With the addresses restored, onRestart reloads the page the way returning from adding an
        // address would.
        ReflectionHelpers.callInstanceMethod(s, "onRestart");
        waitText(s, R.id.order_name);
        // Buying goods 6 alone costs 87.0, and the order is stored with buy_type "2".
        assertEquals("¥87.0", text(s, R.id.orders_prices));
        s.findViewById(R.id.oreders_btn).performClick();
        payByBalance(next(s, PaymentOrderActivity.class), "123456");
        toast("支付成功");
        assertEquals("2", lastOrder().getString("buy_type"));
        assertEquals("87.00", lastOrder().getString("pay_price"));
    }

    @Test
    public void joinAnOpenGroup() {
        // Goods 5 has one open group, T20240601100001, with one member.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), TuxedoActivity.class).putExtra("goods_id", 5);
        TuxedoActivity t = Robolectric.buildActivity(TuxedoActivity.class, in).setup().get();
        final AdapterView<?> lv = (AdapterView<?>) t.findViewById(R.id.lv);
        TestSupport.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        View r = lv.getAdapter().getView(0, null, lv);
        assertEquals("订单号：T20240601100001", ((TextView) r.findViewById(R.id.tuxedo_orderno)).getText().toString());
        assertEquals(1, ((AdapterView<?>) r.findViewById(R.id.gridview)).getAdapter().getCount());
        // btn3 is the row's join button.
        r.findViewById(R.id.btn3).performClick();
        SubmitSpeltOrderActivity s = next(t, SubmitSpeltOrderActivity.class);
        waitText(s, R.id.order_name);
        assertEquals("¥67.0", text(s, R.id.orders_prices));
        s.findViewById(R.id.oreders_btn).performClick();
        PaymentOrderActivity p = next(s, PaymentOrderActivity.class);
        payByBalance(p, "123456");
        toast("支付成功");
        SpeltActivity g = next(p, SpeltActivity.class);
        waitText(g, R.id.nums);
        assertEquals("还差1人就能成功购买了", text(g, R.id.nums));
        // After joining, the group lists two orders and still needs one more person.
        assertEquals(2, row("tuans", "tuan_no", "T20240601100001").getJSONArray("tuan_order").size());
    }

    @Test
    public void unpaidOrderByWeChatStaysUnpaidWithThePrefsWXPayEntryReads() throws Exception {
        // An existing unpaid order of 379.00.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), PaymentOrderActivity.class)
                .putExtra("order_no", "B20240529100001").putExtra("order_no_price", "379.00");
        PaymentOrderActivity p = Robolectric.buildActivity(PaymentOrderActivity.class, in).setup().get();
        assertEquals("¥379.00", text(p, R.id.payment_price));
        p.findViewById(R.id.payment_wechat).performClick();
        p.findViewById(R.id.payment_btn).performClick();
        // The test environment has no WeChat client, so the payment stops at this toast, after the
        // app has saved the prefs checked below.
        toast("请先安装微信客户端");
        android.content.SharedPreferences u = p.getSharedPreferences("utype", Context.MODE_PRIVATE);
        assertEquals("4", u.getString("type", ""));
        assertEquals("sale", u.getString("types", ""));
        assertEquals("B20240529100001", u.getString("out_trade_no", ""));
        // The prefs hold the payment type, the order kind and the order number, while the order
        // itself stays unpaid at state 1.
        assertEquals(1, row("orders", "order_no", "B20240529100001").getIntValue("state"));
        // Registers the payment-notice handler on the backend. Calling wx_notify with the order
        // number answers SUCCESS and marks the order paid, state 2.
        WeChatNotify.register(b);
        assertTrue(get(b.base() + "/Qizhuang/Enjoy/wx_notify?out_trade_no=B20240529100001").contains("SUCCESS"));
        assertEquals(2, row("orders", "order_no", "B20240529100001").getIntValue("state"));
    }
}
