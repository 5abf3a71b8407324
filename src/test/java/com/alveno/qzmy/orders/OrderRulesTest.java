package com.alveno.qzmy.orders;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.alveno.qzmy.LogisticsActivity;
import com.alveno.qzmy.MyOrderActivity;
import com.alveno.qzmy.PaymentOrderActivity;
import com.alveno.qzmy.R;
import com.alveno.qzmy.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import qzmy.backend.Backend;

import static com.alveno.qzmy.orders.Ord.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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

    int status(String path, String... kv) {
        return user(b, u, path, kv).getIntValue("status");
    }

    @Test
    public void orderStatesGuardReceiptCancelAndShipping() {
        String paid = order(b, 2, "3", "");
        assertEquals(10091, status("/Qizhuang/Enjoy/finish_order", "order_no", paid));
        assertEquals(10092, status("/Qizhuang/Enjoy/finish_order", "order_no", DONE));
        assertEquals(10093, status("/Qizhuang/Enjoy/bao_order_del", "order_no", paid));
        assertEquals(10090, status("/Qizhuang/Enjoy/baoorder_info", "order_no", "B0"));
        assertEquals(90004, post(b, "/Qizhuang/Enjoy/baoorder_info", "user_id", "1", "user_token", "x", "order_no", paid).getIntValue("status"));
        assertEquals(10102, post(b, "/Seller/ship", "order_no", paid).getIntValue("status"));
        assertEquals(200, post(b, "/Seller/ship", "order_no", paid, "kuaidi", "顺丰速运", "kuaidi_no", "SF9").getIntValue("status"));
        assertEquals(200, status("/Qizhuang/Enjoy/finish_order", "order_no", paid));
        String group = order(b, 2, "1", "T20240601100001");
        assertEquals(10111, post(b, "/Seller/ship", "order_no", group, "kuaidi", "顺丰速运", "kuaidi_no", "SF8").getIntValue("status"));
    }

    @Test
    public void ordersPagedByTab() {
        for (int i = 0; i < 11; i++) {
            order(b, 4, "3", "");
        }
        MyOrderActivity a = open(MyOrderActivity.class);
        rows(a, R.id.all_lv, 10);
        ListView all = (ListView) a.findViewById(R.id.all_lv);
        all.setSelection(9);
        TestSupport.waitFor(() -> !all.canScrollVertically(1));
        View sv = a.findViewById(R.id.all_sv);
        long t = SystemClock.uptimeMillis();
        sv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 700, 0));
        sv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 100, 0));
        rows(a, R.id.all_lv, 14);
        assertNull(list(b, u, "all", 3));
        assertEquals(12, list(b, u, "finish", 1).size() + list(b, u, "finish", 2).size());
        assertEquals(1, list(b, u, "unpay", 1).size());
    }

    @Test
    public void returnRules() {
        String o = SHIPPED;
        assertEquals(10097, status("/Qizhuang/Enjoy/back_order_step1", "order_no", o, "cause", " ", "back_money", "599.00"));
        assertEquals(10098, status("/Qizhuang/Enjoy/back_order_step1", "order_no", o, "cause", "坏了", "back_money", "600.00"));
        assertEquals(10096, status("/Qizhuang/Enjoy/back_order_step1", "order_no", UNPAID, "cause", "坏了", "back_money", "1"));
        assertEquals(200, status("/Qizhuang/Enjoy/back_order_step1", "order_no", o, "cause", "坏了", "back_money", "599.00"));
        assertEquals(10095, status("/Qizhuang/Enjoy/back_order_step1", "order_no", o, "cause", "坏了", "back_money", "599.00"));
        String no = row(b, "back_orders", "order_no", o).getString("back_no");
        assertEquals(10101, status("/Qizhuang/Enjoy/back_order_step2", "back_no", no, "kuaidi", "顺丰", "kuaidi_no", "1"));
        assertEquals(10103, post(b, "/Seller/refund", "back_no", no).getIntValue("status"));
        post(b, "/Seller/back_refuse", "back_no", no);
        assertEquals(3, row(b, "orders", "order_no", o).getIntValue("state"));
        assertEquals(10094, status("/Qizhuang/Enjoy/back_img_upload", "back_img", "abc"));
    }

    @Test
    public void oneDefaultAddressAndItsChecks() {
        assertEquals(10121, status("/Qizhuang/My/set_address", "act", "add", "name", "甲", "tell", "123", "city", "广东深圳福田区", "address_detail", "x", "is_set", "1"));
        assertEquals(10120, status("/Qizhuang/My/set_address", "act", "add", "name", "", "tell", "13912345678", "city", "c", "address_detail", "x", "is_set", "1"));
        assertEquals(10124, status("/Qizhuang/My/set_address", "act", "del", "address_id", "99"));
        assertEquals(1, user(b, u, "/Qizhuang/My/default_address").getJSONObject("data").getIntValue("address_id"));
        status("/Qizhuang/My/set_address", "act", "update", "address_id", "2", "name", "林小美", "tell", "13800000000", "city", "广东省广州市天河区", "address_detail", "体育西路", "is_set", "2");
        assertEquals(2, user(b, u, "/Qizhuang/My/default_address").getJSONObject("data").getIntValue("address_id"));
        assertEquals(1, row(b, "addresses", "address_id", 1).getIntValue("is_set"));
        status("/Qizhuang/My/set_address", "act", "del", "address_id", "2");
        assertEquals(2, row(b, "addresses", "address_id", 1).getIntValue("is_set"));
        status("/Qizhuang/My/set_address", "act", "del", "address_id", "1");
        assertNull(user(b, u, "/Qizhuang/My/default_address").get("data"));
    }

    @Test
    public void recycledOrderRowShowsAndActsOnItsOwnOrder() {
        MyOrderActivity a = open(MyOrderActivity.class);
        rows(a, R.id.all_lv, 3);
        ListView lv = (ListView) a.findViewById(R.id.all_lv);
        View v = lv.getAdapter().getView(0, null, lv);
        assertEquals("已完成", text(v, R.id.listitem_tv));
        v = lv.getAdapter().getView(2, v, lv);
        assertEquals("待付款", text(v, R.id.listitem_tv));
        assertEquals(View.VISIBLE, v.findViewById(R.id.listitem_btn).getVisibility());
        v.findViewById(R.id.listitem_btn1).performClick();
        assertEquals(UNPAID, started(a, PaymentOrderActivity.class).getStringExtra("order_no"));
        order(b, 5, "2", "");
        MyOrderActivity w = open(MyOrderActivity.class);
        rows(w, R.id.awwiting_lv, 2);
        ListView aw = (ListView) w.findViewById(R.id.awwiting_lv);
        v = aw.getAdapter().getView(0, null, aw);
        assertEquals("退货中", text(v, R.id.listitem_tv));
        v = aw.getAdapter().getView(1, v, aw);
        assertEquals("订单号：" + SHIPPED + " 待收货 00", text(v, R.id.all_orderno) + " " + text(v, R.id.listitem_tv) + " "
                + v.findViewById(R.id.listitem_btn).getVisibility() + v.findViewById(R.id.listitem_btna).getVisibility());
        v.findViewById(R.id.listitem_btna).performClick();
        assertEquals("SF1234567890", started(w, LogisticsActivity.class).getStringExtra("kuaidi_no"));
    }
}
