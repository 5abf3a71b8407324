/*
 * Checks the rules behind the orders screens, using the same backend and login setup as the job
 * tests. Tests seed orders with Ord.order, open a screen, and assert on both what it shows and
 * what the backend tables hold afterwards. Network failures are made with TestSupport.offline and
 * online. An expired login is made by overwriting the token in the user preferences. Together
 * these let each test see the app recover from a failure or report it.
 */
package com.alveno.qzmy.orders;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.alveno.qzmy.LogisticsActivity;
import com.alveno.qzmy.MyOrderActivity;
import com.alveno.qzmy.OrderDetailsActivity;
import com.alveno.qzmy.PaymentOrderActivity;
import com.alveno.qzmy.R;
import com.alveno.qzmy.SubmitOrderActivity;
import com.alveno.qzmy.TestSupport;
import com.liaoinstan.springview.widget.SpringView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import qzmy.backend.Backend;

import static com.alveno.qzmy.orders.Ord.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the orders jobs rest on: states, refusals, paging, the one default address, recycled rows. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {
    Backend b;
    JSONObject u;

    @Before
    public void setUp() {
        b = TestSupport.backend();
        u = TestSupport.login(b, RuntimeEnvironment.getApplication());
    }

    @Test
    public void anUnshippedOrderIsNotReceived() {
        // A state 2 order is paid but not shipped, so confirming receipt must be refused and the
        // order must stay in state 2.
        String paid = order(b, 2, "3", "");
        OrderDetailsActivity a = open(OrderDetailsActivity.class, "order_no", paid);
        TestSupport.waitFor(() -> text(a.getWindow().getDecorView(), R.id.product_name).length() > 0);
        a.findViewById(R.id.orderdetails_quzhifu).performClick();
        toast("卖家还未发货,暂不能提前收货喔!");
        assertEquals(2, row(b, "orders", "order_no", paid).getIntValue("state"));
    }

    @Test
    public void ordersPagedByTab() {
        // Eleven added completed orders plus the three seeds make 14, so a first page of 10 leaves
        // four for the next.
        for (int i = 0; i < 11; i++) {
            order(b, 4, "3", "");
        }
        MyOrderActivity a = open(MyOrderActivity.class);
        rows(a, R.id.all_lv, 10);
        ListView all = (ListView) a.findViewById(R.id.all_lv);
        // Scrolls to the last row so the list cannot scroll further; the upward drag from y 700 to
        // 100 on the SpringView then asks for the next page.
        all.setSelection(9);
        TestSupport.waitFor(() -> !all.canScrollVertically(1));
        View sv = a.findViewById(R.id.all_sv);
        long t = SystemClock.uptimeMillis();
        sv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 700, 0));
        sv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 100, 0));
        rows(a, R.id.all_lv, 14);
        // With 14 orders in pages of 10, page 3 is past the end and its data is null.
        assertNull(list(b, u, "all", 3));
        // The finish list holds the 11 added orders and DONE, 12 across two pages.
        assertEquals(12, list(b, u, "finish", 1).size() + list(b, u, "finish", 2).size());
        assertEquals(1, list(b, u, "unpay", 1).size());
    }

    @Test
    public void recycledOrderRowShowsAndActsOnItsOwnOrder() {
        MyOrderActivity a = open(MyOrderActivity.class);
        rows(a, R.id.all_lv, 3);
        ListView lv = (ListView) a.findViewById(R.id.all_lv);
        // Position 0 is DONE and position 2 is UNPAID; handing the DONE row back as convertView
        // checks that the adapter resets the state text and buttons for the new position instead
        // of keeping the old ones.
        View v = lv.getAdapter().getView(0, null, lv);
        assertEquals("已完成", text(v, R.id.listitem_tv));
        v = lv.getAdapter().getView(2, v, lv);
        assertEquals("待付款", text(v, R.id.listitem_tv));
        assertEquals(View.VISIBLE, v.findViewById(R.id.listitem_btn).getVisibility());
        // The recycled row's pay button must target UNPAID, not the order the view showed before.
        v.findViewById(R.id.listitem_btn1).performClick();
        assertEquals(UNPAID, started(a, PaymentOrderActivity.class).getStringExtra("order_no"));
        order(b, 5, "2", "");
        order(b, 6, "3", "");
        MyOrderActivity w = open(MyOrderActivity.class);
        // The awaiting tab now holds the state 5 order and SHIPPED.
        rows(w, R.id.awwiting_lv, 2);
        ListView aw = (ListView) w.findViewById(R.id.awwiting_lv);
        v = aw.getAdapter().getView(0, null, aw);
        assertEquals("退货中", text(v, R.id.listitem_tv));
        v = aw.getAdapter().getView(1, v, aw);
        // View.VISIBLE is 0, so "00" means both btn and btna show on SHIPPED's recycled row.
        assertEquals("订单号：" + SHIPPED + " 待收货 00", text(v, R.id.all_orderno) + " " + text(v, R.id.listitem_tv) + " "
                + v.findViewById(R.id.listitem_btn).getVisibility() + v.findViewById(R.id.listitem_btna).getVisibility());
        // On a shipped order, btna opens the courier screen with that order's tracking number.
        v.findViewById(R.id.listitem_btna).performClick();
        assertEquals("SF1234567890", started(w, LogisticsActivity.class).getStringExtra("kuaidi_no"));
        ListView comp = (ListView) w.findViewById(R.id.comp_lv);
        v = comp.getAdapter().getView(0, null, comp);
        assertEquals("退货完成", text(v, R.id.listitem_tv));
        // The state 6 row recycled for DONE must still show btn1, and btn1 must lead to DONE's
        // tracking number.
        v = comp.getAdapter().getView(1, v, comp);
        assertEquals(View.VISIBLE, v.findViewById(R.id.listitem_btn1).getVisibility());
        v.findViewById(R.id.listitem_btn1).performClick();
        assertEquals("ZT9876543210", started(w, LogisticsActivity.class).getStringExtra("kuaidi_no"));
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() {
        for (int i = 0; i < 11; i++) {
            // Eleven added unpaid orders plus UNPAID make 12, and the pay tab's first page shows
            // 10 of them.
            order(b, 1, "3", "");
        }
        MyOrderActivity a = open(MyOrderActivity.class, "usb", "pay");
        rows(a, R.id.pay_lv, 10);
        // Reads the SpringView's listener field so that load-more can be called directly, without
        // a drag gesture.
        SpringView.OnFreshListener pay = ReflectionHelpers.getField(a.findViewById(R.id.pay_sv), "listener");
        TestSupport.offline();
        pay.onLoadmore();
        toast("网络连接失败");
        TestSupport.online();
        // Had the failed call advanced the page count, this call would ask for page 3 and get
        // nothing; reaching 12 rows shows that page 2 was asked for again.
        pay.onLoadmore();
        rows(a, R.id.pay_lv, 12);
    }

    /** The courier step moves on only once the backend took it, and a login expiring then is not a crash. */
    @Test
    public void courierStepKeepsItsFormUntilTheBackendTakesIt() {
        user(b, u, "/Qizhuang/Enjoy/back_order_step1", "order_no", SHIPPED, "cause", "破损", "back_money", "599.00");
        post(b, "/Seller/back_agree", "order_no", SHIPPED);
        SubmitOrderActivity l = open(SubmitOrderActivity.class, "order_no", SHIPPED, "order_money", "599.00");
        TestSupport.waitFor(() -> l.findViewById(R.id.logistics_address) != null
                && text(l.getWindow().getDecorView(), R.id.logistics_address).contains("七妆售后"));
        // With empty courier fields, the tap only brings a toast asking for both fields.
        l.findViewById(R.id.logistics_btn).performClick();
        toast("请填写物流公司和物流单号");
        ((EditText) l.findViewById(R.id.Logisticscompany)).setText("顺丰速运");
        ((EditText) l.findViewById(R.id.Logisticsnumber)).setText("SF0001");
        TestSupport.offline();
        l.findViewById(R.id.logistics_btn).performClick();
        toast("网络连接失败");
        // After the network failure the courier form inside ll must still be on screen.
        assertTrue(l.findViewById(R.id.ll).isShown());
        TestSupport.online();
        // The stored token is overwritten before the last tap; the test still expects the
        // refunding status text and, after TestSupport.settle(300), state 3 in back_orders.
        l.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("token", "expired").commit();
        l.findViewById(R.id.logistics_btn).performClick();
        TestSupport.waitFor(() -> text(l.getWindow().getDecorView(), R.id.textView).equals("退款中。。。"));
        TestSupport.settle(300);
        assertEquals(3, row(b, "back_orders", "order_no", SHIPPED).getIntValue("state"));
    }

    @Test
    public void reappliedReturnSeenWithAnExpiredLoginSaysSo() {
        user(b, u, "/Qizhuang/Enjoy/back_order_step1", "order_no", SHIPPED, "cause", "破损", "back_money", "599.00");
        post(b, "/Seller/back_refuse", "order_no", SHIPPED);
        SubmitOrderActivity a = open(SubmitOrderActivity.class, "order_no", SHIPPED, "order_money", "599.00");
        // The reapply button shows once the refused view has loaded.
        TestSupport.waitFor(() -> a.findViewById(R.id.theseller_tv) != null && a.findViewById(R.id.btn).isShown());
        a.findViewById(R.id.btn).performClick();
        TestSupport.waitFor(() -> a.findViewById(R.id.sub_et) != null && a.findViewById(R.id.sub_et).isShown());
        ((EditText) a.findViewById(R.id.sub_et)).setText("破损严重");
        // The stored token is overwritten before resubmitting, and the screen must then report the
        // expired login with a toast.
        a.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("token", "expired").commit();
        a.findViewById(R.id.submit_btn).performClick();
        toast("登录已过期,请重新登录");
    }

    @Test
    public void aPhotoWhoseUploadFailedIsReportedAndLeftOut() throws Exception {
        SubmitOrderActivity a = open(SubmitOrderActivity.class, "order_no", SHIPPED, "order_money", "599.00");
        toast("0");
        // Going offline before picking makes the upload fail; the return is still submitted, and
        // its back_img is empty.
        TestSupport.offline();
        pickPhoto(a);
        toast("图片上传失败");
        TestSupport.online();
        ((EditText) a.findViewById(R.id.sub_et)).setText("尺码不合适");
        a.findViewById(R.id.submit_btn).performClick();
        toast("提交成功");
        assertEquals("", row(b, "back_orders", "order_no", SHIPPED).getString("back_img"));
    }
}
