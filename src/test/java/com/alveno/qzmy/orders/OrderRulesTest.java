package com.alveno.qzmy.orders;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.alveno.qzmy.LogisticsActivity;
import com.alveno.qzmy.MyOrderActivity;
import com.alveno.qzmy.OrderDetailsActivity;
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

    @Test
    public void anUnshippedOrderIsNotReceived() {
        String paid = order(b, 2, "3", "");
        OrderDetailsActivity a = open(OrderDetailsActivity.class, "order_no", paid);
        TestSupport.waitFor(() -> text(a.getWindow().getDecorView(), R.id.product_name).length() > 0);
        a.findViewById(R.id.orderdetails_quzhifu).performClick();
        toast("卖家还未发货,暂不能提前收货喔!");
        assertEquals(2, row(b, "orders", "order_no", paid).getIntValue("state"));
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
