/*
 * Checks the rules under the mall jobs: stock limits, pay password and balance, group deadlines
 * and refunds, store service and card payments, login expiry, adapter row reuse, countdown
 * stopping and order totals. Most tests start their screens directly from intents carrying the
 * needed extras, and they reuse MallJobsTest's helpers to follow intents, pay and wait for toasts.
 * Backend rows are changed under a lock on b.state to set up a case, such as a balance, a token or
 * a deadline, and are then read to check the result. The logged-in user starts with a balance of
 * 500.00, and the payments below are worked out from that figure.
 */
package com.alveno.qzmy.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alveno.qzmy.CardActivity;
import com.alveno.qzmy.CommodityDetailsActivity;
import com.alveno.qzmy.LoginActivity;
import com.alveno.qzmy.ParticularsActivity;
import com.alveno.qzmy.PaymentOrderActivity;
import com.alveno.qzmy.R;
import com.alveno.qzmy.SpeltActivity;
import com.alveno.qzmy.SpellDealsDetailsActivity;
import com.alveno.qzmy.StoreMembershipCardActivity;
import com.alveno.qzmy.SubmitOrdersActivity;
import com.alveno.qzmy.SubmitSpeltOrderActivity;
import com.alveno.qzmy.TestSupport;
import com.alveno.qzmy.addpter.TuxedoAdapter;
import com.alveno.qzmy.fragment.ActivityFragment;
import com.alveno.qzmy.fragment.HairdressingFragment;
import com.alveno.qzmy.modle.act.ActCommodityDetailsModel;
import com.alveno.qzmy.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.alveno.qzmy.modle.act.ActTuan_Order;
import com.alveno.qzmy.modle.act.ActTuan_Orders;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import qzmy.backend.Backend;

import static com.alveno.qzmy.mall.MallJobsTest.next;
import static com.alveno.qzmy.mall.MallJobsTest.payByBalance;
import static com.alveno.qzmy.mall.MallJobsTest.text;
import static com.alveno.qzmy.mall.MallJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The rules the mall jobs rest on: stock, pay password and balance, group deadlines, store purchases. */
@RunWith(RobolectricTestRunner.class)
public class MallRulesTest {
    Backend b;

    @Before
    public void setUp() {
        b = TestSupport.backend();
        TestSupport.login(b, RuntimeEnvironment.getApplication());
    }

    /**
     * An explicit intent for class c, built from the application context.
     */
    Intent intent(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    <T extends Activity> T start(Class<T> c, Intent it) {
        // setup() takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(c, it).setup().get();
    }

    JSONObject row(String table, String key, Object value) {
        synchronized (b.state) {
            return b.state.find(table, key, value);
        }
    }

    @Test
    public void outOfStockGoodsAreRefusedOnBothGoodsPages() {
        // Goods 7 has no stock.
        SpellDealsDetailsActivity d = start(SpellDealsDetailsActivity.class, intent(SpellDealsDetailsActivity.class).putExtra("good_id", 7));
        MallJobsTest.waitText(d, R.id.spelldetails_name);
        d.findViewById(R.id.spelldetails_alone).performClick();
        assertEquals("该商品暂无库存", ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.spelldetails_tuan).performClick();
        // Buying alone answers with the no-stock toast, and starting a group opens nothing.
        assertEquals(null, shadowOf(d).getNextStartedActivity());
        CommodityDetailsActivity c = start(CommodityDetailsActivity.class, intent(CommodityDetailsActivity.class).putExtra("goods_id", 4));
        MallJobsTest.waitText(c, R.id.commodity_name);
        // Twelve taps on plus: the count shows 12, the low-stock toast appears, and the buy button
        // still passes nums 12 on.
        for (int i = 0; i < 12; i++) {
            c.findViewById(R.id.commodity_plus).performClick();
        }
        assertEquals("12", text(c, R.id.commodity_num));
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        c.findViewById(R.id.commodity_btn).performClick();
        assertEquals(12, shadowOf(c).getNextStartedActivity().getIntExtra("nums", 0));
    }

    @Test
    public void wrongPayPasswordAndShortBalanceAnswerInfoAndLeaveTheOrderUnpaid() {
        PaymentOrderActivity p = start(PaymentOrderActivity.class, intent(PaymentOrderActivity.class)
                .putExtra("order_no", "B20240529100001").putExtra("order_no_price", "379.00"));
        payByBalance(p, "000000");
        // A wrong password answers with 支付密码错误.
        toast("支付密码错误");
        synchronized (b.state) {
            row("users", "id", 1).put("money", "100.00");
        }
        payByBalance(p, "123456");
        toast("余额不足");
        // With 100.00 the 379.00 order cannot be paid, so the order and the balance stay as they
        // were.
        assertEquals(1, row("orders", "order_no", "B20240529100001").getIntValue("state"));
        assertEquals("100.00", row("users", "id", 1).getString("money"));
        synchronized (b.state) {
            row("users", "id", 1).put("money", "400.00");
        }
        payByBalance(p, "123456");
        toast("支付成功");
        next(p, com.alveno.qzmy.MyOrderActivity.class);
        assertEquals(2, row("orders", "order_no", "B20240529100001").getIntValue("state"));
        // 400.00 − 379.00 = 21.00, and the order is now paid, state 2.
        assertEquals("21.00", row("users", "id", 1).getString("money"));
    }

    @Test
    public void storeServiceWithVoucherAndCardPurchasesGoToTheBuyersHoldings() {
        // A single service at 178.0 is paid together with the voucher held as user_card_id 2.
        PaymentOrderActivity p = start(PaymentOrderActivity.class, intent(PaymentOrderActivity.class)
                .putExtra("prize", "178.0").putExtra("card_id", 1).putExtra("stores_id", 1).putExtra("flag", "service")
                .putExtra("user_card_id", 2).putExtra("type", "dan").putExtra("name", "services").putExtra("project_num", 1));
        payByBalance(p, "123456");
        toast("支付成功");
        next(p, StoreMembershipCardActivity.class);
        assertEquals(9, row("user_projects", "user_projectid", 1).getIntValue("project_num"));
        assertEquals(2, row("user_cards", "user_card_id", 2).getIntValue("state"));
        // The bought project count ends at 9, the voucher row moves to state 2, and the balance
        // becomes 500.00 − 178.00 = 322.00.
        assertEquals("322.00", row("users", "id", 1).getString("money"));

        // A card bought at 49.90.
        p = start(PaymentOrderActivity.class, intent(PaymentOrderActivity.class)
                .putExtra("prize", "49.90").putExtra("card_id", 2).putExtra("stores_id", 1).putExtra("flag", "card")
                .putExtra("user_card_id", 0).putExtra("type", "x").putExtra("name", "services"));
        payByBalance(p, "123456");
        toast("支付成功");
        assertEquals("card", shadowOf(p).getNextStartedActivity().getStringExtra("name"));
        // The next screen is started with name "card", and the balance becomes 322.00 − 49.90 =
        // 272.10.
        assertEquals("272.10", row("users", "id", 1).getString("money"));
    }

    @Test
    public void aGroupPastItsDeadlineFailsAndRefundsItsPaidMembers() {
        SpellDealsDetailsActivity d = start(SpellDealsDetailsActivity.class, intent(SpellDealsDetailsActivity.class).putExtra("good_id", 6));
        MallJobsTest.waitText(d, R.id.spelldetails_name);
        d.findViewById(R.id.spelldetails_tuan).performClick();
        SubmitSpeltOrderActivity s = next(d, SubmitSpeltOrderActivity.class);
        MallJobsTest.waitText(s, R.id.order_name);
        s.findViewById(R.id.oreders_btn).performClick();
        PaymentOrderActivity p = next(s, PaymentOrderActivity.class);
        payByBalance(p, "123456");
        toast("支付成功");
        // Starting a group of goods 6 costs 53.00: 500.00 − 53.00 = 447.00.
        assertEquals("447.00", row("users", "id", 1).getString("money"));
        JSONObject t;
        synchronized (b.state) {
            List<JSONObject> all = b.state.table("tuans");
            t = all.get(all.size() - 1);
            // out_time is in Unix seconds, so one second in the past puts the newest group past
            // its deadline. t is the stored row itself, so its state can still be read after the
            // page has acted.
            t.put("out_time", String.valueOf(System.currentTimeMillis() / 1000 - 1));
        }
        com.alveno.qzmy.SpeltActivity g = next(p, com.alveno.qzmy.SpeltActivity.class);
        MallJobsTest.waitText(g, R.id.nums);
        assertEquals("还差1人就能成功购买了", text(g, R.id.nums));
        assertEquals("此拼团已结束!", text(g, R.id.spelt_times));
        assertEquals(3, t.getIntValue("state"));
        // Opening the group page after the deadline fails the group (state 3) and refunds the
        // 53.00, bringing the balance back to 500.00.
        assertEquals("500.00", row("users", "id", 1).getString("money"));
    }

    /** WeChat hands the result back before its notice reaches the server: the group is shown, not yet started. */
    @Test
    public void aNewGroupPaidByWeChatShowsOnItsPageWhileTheServerWaits() {
        // pay_price is passed with the currency sign, as it appears on screen.
        PaymentOrderActivity p = start(PaymentOrderActivity.class, intent(PaymentOrderActivity.class).putExtra("type", "separates")
                .putExtra("tsa", "bupingtuan").putExtra("goods_id", 6).putExtra("address_id", 1).putExtra("pay_price", "¥53.0"));
        p.findViewById(R.id.payment_wechat).performClick();
        p.findViewById(R.id.payment_btn).performClick();
        toast("请先安装微信客户端");
        WXPayEntryActivity w = start(WXPayEntryActivity.class, intent(WXPayEntryActivity.class));
        PayResp resp = new PayResp();
        // A new PayResp keeps its default error code, and onResp opens the group page. The group
        // still needs both members (2 − 0 = 2) because the server has not marked it paid.
        w.onResp(resp);
        com.alveno.qzmy.SpeltActivity g = next(w, com.alveno.qzmy.SpeltActivity.class);
        MallJobsTest.waitText(g, R.id.nums);
        assertEquals("还差2人就能成功购买了", text(g, R.id.nums));
        assertEquals("2人团", text(g, R.id.person_num));
    }

    @Test
    public void anExpiredLoginOnBeautyTipsLeadsToLogin() {
        synchronized (b.state) {
            // The backend's token for user 1 no longer matches the one the app stored, so the tips
            // request is refused.
            row("users", "id", 1).put("token", "other");
        }
        MallJobsTest.host(HairdressingFragment.class);
        TestSupport.waitFor(() -> ShadowToast.showedToast("登录失效请重新登录"));
        Intent it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), it.getComponent().getClassName());
    }

    /** A reused row shows, and joins, its own group. */
    @Test
    public void tuxedoRowReusedForAnotherGroupShowsAndJoinsThatGroup() {
        // A bare activity is enough to serve as the adapter's context and to record the join
        // intent.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ActTuan_Orders g1 = group("T1", 1, 0);
        ActTuan_Orders g2 = group("T2", 2, 1);
        TuxedoAdapter ad = new TuxedoAdapter(new ArrayList<>(Arrays.asList(g1, g2)), a);
        View row = ad.getView(0, null, null);
        // g1 is built with state 0, which the helper stores as 2, and its row hides the join
        // button.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.btn3).getVisibility());
        // The view from position 0 is passed back as convertView, so getView must set again every
        // field that differs between the two groups.
        row = ad.getView(1, row, null);
        assertEquals("订单号：T2", ((TextView) row.findViewById(R.id.tuxedo_orderno)).getText().toString());
        assertEquals("拼团中...", ((TextView) row.findViewById(R.id.tuxedo_tv)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn3).getVisibility());
        row.findViewById(R.id.btn3).performClick();
        // Joining carries the row's own tuan_no.
        assertEquals("T2", shadowOf(a).getNextStartedActivity().getStringExtra("tuan_no"));
    }

    static ActTuan_Orders group(String no, int members, int state) {
        // State 0 maps to a stored state of 2, and any other value maps to 1. The empty order
        // entries fill tuan_order, so its size equals members.
        ActTuan_Orders g = com.alibaba.fastjson.JSON.parseObject("{tuan_no:'" + no + "',goods_id:5,state:" + (state == 0 ? 2 : 1)
                + ",tuan_price:'59.00',post_price:'8.00',people_num:3,sale_price:'168.00',goods_name:'g',goods_img:'x.png',user_tuan:0}",
                ActTuan_Orders.class);
        List<ActTuan_Order> m = new ArrayList<>();
        for (int i = 0; i < members; i++) {
            m.add(new ActTuan_Order());
        }
        g.setTuan_order(m);
        return g;
    }

    /** Group, article and red-packet pages tapped before their data came (here: none came) don't crash. */
    @Test
    public void pagesTappedBeforeTheirDataDoNothing() {
        // With the network off no data arrives, so every tap below lands on pages that are still
        // empty.
        TestSupport.offline();
        SpeltActivity s = start(SpeltActivity.class, intent(SpeltActivity.class).putExtra("tuan_no", "T20240601100001"));
        ParticularsActivity p = start(ParticularsActivity.class, intent(ParticularsActivity.class).putExtra("praise_id", 1));
        View page = MallJobsTest.host(ActivityFragment.class);
        TestSupport.settle(300);
        ((ViewGroup) s.findViewById(R.id.spelt_title)).getChildAt(2).performClick();
        s.findViewById(R.id.spelt_btn).performClick();
        s.findViewById(R.id.spelt_btns).performClick();
        ((ViewGroup) p.findViewById(R.id.particulars_title)).getChildAt(2).performClick();
        for (int id : new int[] {R.id.share, R.id.zhuangpan, R.id.activity_tvs, R.id.activity_tvss}) {
            page.findViewById(id).performClick();
        }
        // No tap starts anything: the share, join, draw and the two other entries all need their
        // data first.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aGoneGroupAndAnExpiredLoginSayWhy() {
        // T0 names no group.
        start(SpeltActivity.class, intent(SpeltActivity.class).putExtra("tuan_no", "T0"));
        toast("该团不存在");
        // Replacing the stored token makes the article request come back as expired.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("token", "expired").commit();
        start(ParticularsActivity.class, intent(ParticularsActivity.class).putExtra("praise_id", 1));
        toast("登录已过期,请重新登录");
    }

    /** The group countdown stops when its page closes, and at zero: no tick after it shows a negative time. */
    @Test
    public void groupCountdownStopsWhenThePageClosesAndAtZero() {
        ActivityController<SpeltActivity> c = Robolectric.buildActivity(SpeltActivity.class,
                intent(SpeltActivity.class).putExtra("tuan_no", "T20240601100001")).setup();
        // Waiting for a text ending in 秒 shows that the ticks have begun.
        TestSupport.waitFor(() -> text(c.get(), R.id.spelt_times).endsWith("秒"));
        c.pause().stop().destroy();
        String shown = text(c.get(), R.id.spelt_times);
        TestSupport.settle(1500);
        // Once the page is destroyed the ticks stop, so 1.5 s later the text is unchanged.
        assertEquals(shown, text(c.get(), R.id.spelt_times));
        synchronized (b.state) {
            // With the deadline two seconds from now, the page reaches the ended text during the
            // wait. The further 1.5 s shows it stays there, with no later tick writing a negative
            // time.
            row("tuans", "tuan_no", "T20240601100001").put("out_time", String.valueOf(System.currentTimeMillis() / 1000 + 2));
        }
        SpeltActivity s = start(SpeltActivity.class, intent(SpeltActivity.class).putExtra("tuan_no", "T20240601100001"));
        TestSupport.waitFor(() -> text(s, R.id.spelt_times).equals("此拼团已结束!"));
        TestSupport.settle(1500);
        assertEquals("此拼团已结束!", text(s, R.id.spelt_times));
    }

    /** Totals are money to the cent; with no address to send to, nothing is ordered. */
    @Test
    public void orderTotalsAreRoundedAndNeedAnAddress() {
        synchronized (b.state) {
            // Neither order page finds an address.
            b.state.table("addresses").clear();
        }
        ActCommodityDetailsModel goods = JSON.parseObject("{id:2,goods_name:'g',price:'19.90',post_price:'10.00',goods_img:[{img:'a.png'}]}",
                ActCommodityDetailsModel.class);
        SubmitOrdersActivity s = start(SubmitOrdersActivity.class, intent(SubmitOrdersActivity.class)
                .putExtra("actCommodityDetailsModels", goods).putExtra("nums", 3));
        // 3 × 19.90 = 59.70 is shown as 59.7, and adding the 10.00 postage gives 69.70, shown as
        // 69.7. A plain double product or sum need not print that short, so the totals are rounded
        // to the cent.
        assertEquals("¥59.7 ¥69.7", text(s, R.id.orders_price) + " " + text(s, R.id.orders_prices));
        s.findViewById(R.id.oreders_btn).performClick();
        assertEquals("请添加收货地址", ShadowToast.getTextOfLatestToast());
        TestSupport.offline();
        SubmitSpeltOrderActivity t = start(SubmitSpeltOrderActivity.class, intent(SubmitSpeltOrderActivity.class)
                .putExtra("tuan_price", "19.90").putExtra("post_price", "0.20").putExtra("tuan_no", "T20240601100001").putExtra("goods_id", 5));
        // While offline the total is still computed from the extras (19.90 + 0.20 = 20.10, shown
        // as 20.1), and the failed address request then shows the network toast.
        assertEquals("¥20.1", text(t, R.id.orders_prices));
        toast("网络连接失败");
        t.findViewById(R.id.oreders_btn).performClick();
        assertEquals("请添加收货地址", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(s).getNextStartedActivity());
        // Both pages refuse to order without an address and start nothing.
        assertNull(shadowOf(t).getNextStartedActivity());
    }
}
