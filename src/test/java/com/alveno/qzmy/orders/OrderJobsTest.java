/*
 * Drives each orders job end to end. A test opens a screen with Ord.open, acts on its views and
 * waits for the toast or rows the app shows. It then reads the backend tables to see what was
 * stored. Before each test, setUp gets a backend from TestSupport and logs the demo user in, so
 * the seeded orders, addresses and balance are the starting point. Several tests also act as the
 * seller by posting to the /Seller paths between screen steps, which moves a return along as the
 * seller side would.
 */
package com.alveno.qzmy.orders;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.alveno.qzmy.AddressingActivity;
import com.alveno.qzmy.LogisticsActivity;
import com.alveno.qzmy.MyOrderActivity;
import com.alveno.qzmy.OrderDetailsActivity;
import com.alveno.qzmy.R;
import com.alveno.qzmy.ReceiveGoodsActivity;
import com.alveno.qzmy.SelectAddressActivity;
import com.alveno.qzmy.SpeltActivity;
import com.alveno.qzmy.SubmitOrderActivity;
import com.alveno.qzmy.TestSupport;
import com.alveno.qzmy.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Base64;

import qzmy.backend.Backend;

import static com.alveno.qzmy.orders.Ord.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The orders jobs, each through its screens against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    /**
     * The backend the screens talk to, set anew in setUp before each test.
     */
    Backend b;
    /**
     * The logged-in user's JSON; Ord.user reads its id and token from it.
     */
    JSONObject u;

    @Before
    public void setUp() {
        b = TestSupport.backend();
        u = TestSupport.login(b, RuntimeEnvironment.getApplication());
    }

    @Test
    public void myOrdersFourTabsWithStateTextsButtonsAndImages() {
        // The seeded states 1, 3 and 4 plus these four added orders give seven rows in all. Of
        // these, one is in state 1 for the pay tab, four are in states 2, 3 and 5 for the awaiting
        // tab, and two are in states 4 and 6 for completed. The last order added is a group-buy
        // order with a tuan number.
        order(b, 2, "2", "");
        String returning = order(b, 5, "2", "");
        order(b, 6, "3", "");
        order(b, 2, "1", "T20240601100001");
        MyOrderActivity a = open(MyOrderActivity.class);
        rows(a, R.id.all_lv, 7);
        rows(a, R.id.pay_lv, 1);
        rows(a, R.id.awwiting_lv, 4);
        rows(a, R.id.comp_lv, 2);
        // Rows come newest first, so position 0 is the group-buy order added last and position 6
        // is the oldest seed, UNPAID.
        View g = row(a, R.id.all_lv, 0);
        assertEquals("待收货", text(g, R.id.listitem_tv));
        assertEquals(2, ((GridView) g.findViewById(R.id.gridview)).getAdapter().getCount());
        assertEquals("去支付", text(row(a, R.id.pay_lv, 0), R.id.listitem_btn1));
        // In the awaiting tab, newest first, position 1 is the state 5 order and position 3 is
        // SHIPPED, whose row shows the btna button.
        View ret = row(a, R.id.awwiting_lv, 1);
        assertEquals("订单号：" + returning, text(ret, R.id.all_orderno));
        assertEquals("退货中", text(ret, R.id.listitem_tv));
        assertEquals(View.VISIBLE, row(a, R.id.awwiting_lv, 3).findViewById(R.id.listitem_btna).getVisibility());
        assertEquals("退货完成", text(row(a, R.id.comp_lv, 0), R.id.listitem_tv));
        ListView all = (ListView) a.findViewById(R.id.all_lv);
        // Tapping the group-buy row opens the group screen with its tuan number, while tapping an
        // ordinary row opens the details screen with its order number.
        all.performItemClick(null, 0, 0);
        assertEquals("T20240601100001", started(a, SpeltActivity.class).getStringExtra("tuan_no"));
        all.performItemClick(null, 6, 6);
        assertEquals(UNPAID, started(a, OrderDetailsActivity.class).getStringExtra("order_no"));
        // Each tab's pull-to-refresh container must end its refresh, as checked by
        // TestSupport.refreshCloses.
        for (int sv : new int[] {R.id.all_sv, R.id.pay_sv, R.id.awwiting_sv, R.id.comp_sv}) {
            TestSupport.refreshCloses(a.findViewById(sv));
        }
    }

    @Test
    public void detailsThenConfirmReceipt() {
        OrderDetailsActivity a = open(OrderDetailsActivity.class, "order_no", SHIPPED);
        // Waits for the product name because the details fill in after setup; reading earlier
        // would see empty views.
        TestSupport.waitFor(() -> text(a.getWindow().getDecorView(), R.id.product_name).length() > 0);
        assertEquals("待收货", a.<android.widget.TextView>findViewById(R.id.details_tv).getText().toString());
        assertEquals("林小美", a.<android.widget.TextView>findViewById(R.id.order_name).getText().toString());
        // On a shipped order this button confirms receipt, which moves the order from state 3 to 4
        // and sends the user back to the order list.
        a.findViewById(R.id.orderdetails_quzhifu).performClick();
        toast("确认收货成功");
        assertEquals(4, row(b, "orders", "order_no", SHIPPED).getIntValue("state"));
        started(a, MyOrderActivity.class);
        // UNPAID checks the price texts: goods at 369.00 plus 10.00 postage make the 379.00 total.
        View d = open(OrderDetailsActivity.class, "order_no", UNPAID).getWindow().getDecorView();
        TestSupport.waitFor(() -> text(d, R.id.order_prices).length() > 0);
        assertEquals("¥369.00 ¥369.00 ¥10.00 ¥379.00", text(d, R.id.product_price) + " " + text(d, R.id.order_price)
                + " " + text(d, R.id.order_ems) + " " + text(d, R.id.order_prices));
    }

    @Test
    public void cancelUnpaidOrderFromPayTab() {
        // The usb extra "pay" opens the list on the pay tab, which holds only UNPAID here.
        MyOrderActivity a = open(MyOrderActivity.class, "usb", "pay");
        rows(a, R.id.pay_lv, 1);
        // Cancelling removes the order row outright rather than changing its state, so the lookup
        // must return null, and the list is restarted on the same pay tab.
        row(a, R.id.pay_lv, 0).findViewById(R.id.listitem_btn).performClick();
        toast("取消订单成功");
        assertEquals(null, row(b, "orders", "order_no", UNPAID));
        assertEquals("pay", started(a, MyOrderActivity.class).getStringExtra("usb"));
    }

    @Test
    public void courierFromDetails() {
        OrderDetailsActivity a = open(OrderDetailsActivity.class, "order_no", DONE);
        // For a completed order the same button as in the confirm test leads to the courier
        // screen; the started intent then builds that screen to check that the courier name and
        // number come through.
        TestSupport.waitFor(() -> text(a.getWindow().getDecorView(), R.id.details_tv).equals("已完成"));
        a.findViewById(R.id.orderdetails_quzhifu).performClick();
        Intent it = started(a, LogisticsActivity.class);
        LogisticsActivity l = org.robolectric.Robolectric.buildActivity(LogisticsActivity.class, it).setup().get();
        assertEquals("中通快递", text(l.getWindow().getDecorView(), R.id.logistics_kd));
        assertEquals("ZT9876543210", text(l.getWindow().getDecorView(), R.id.logistics_kd_no));
    }

    @Test
    public void applyForReturnWithPhoto() throws Exception {
        SubmitOrderActivity a = open(SubmitOrderActivity.class, "order_no", SHIPPED, "order_money", "599.00");
        toast("0");
        pickPhoto(a);
        ((EditText) a.findViewById(R.id.sub_et)).setText("尺码不合适");
        a.findViewById(R.id.submit_btn).performClick(); // the photo is still on its way: nothing is sent yet
        assertEquals("图片上传中,请稍候", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        toast("上传成功"); // the app has the uploaded path, not only the backend
        // The first uploaded image gets row id 1, and its path is what the submitted return must
        // carry.
        String path = row(b, "back_imgs", "id", 1).getString("path");
        a.findViewById(R.id.submit_btn).performClick();
        toast("提交成功");
        // Submitting records the return in back_orders at state 1 with the image path and the
        // amount passed in as order_money, and moves the order itself to state 5.
        JSONObject r = row(b, "back_orders", "order_no", SHIPPED);
        assertEquals(1, r.getIntValue("state"));
        assertEquals(path, r.getString("back_img"));
        assertEquals("599.00", r.getString("back_money"));
        assertEquals(5, row(b, "orders", "order_no", SHIPPED).getIntValue("state"));
        // theseller_tv appears once the screen has switched to the return's progress view.
        TestSupport.waitFor(() -> a.findViewById(R.id.theseller_tv) != null);
        // Reads the stored image back through the upload URL and compares its bytes, as Base64,
        // with the data column, so the file the app uploaded is what the backend serves.
        byte[] img = new java.net.URL(b.base() + "/data/upload/" + path).openStream().readAllBytes();
        assertTrue(img.length > 0 && row(b, "back_imgs", "id", 1).getString("data").equals(Base64.getEncoder().encodeToString(img)));
    }

    @Test
    public void refusedReappliedAgreedSentBackRefundedToBalance() {
        // Step one of the return is posted directly as the user, then the seller refuses it, so
        // the screen opens on the refused view.
        user(b, u, "/Qizhuang/Enjoy/back_order_step1", "order_no", SHIPPED, "cause", "破损", "back_money", "599.00");
        assertEquals(200, post(b, "/Seller/back_refuse", "order_no", SHIPPED).getIntValue("status"));
        SubmitOrderActivity a = open(SubmitOrderActivity.class, "order_no", SHIPPED, "order_money", "599.00");
        TestSupport.waitFor(() -> a.findViewById(R.id.theseller_tv) != null
                && text(a.getWindow().getDecorView(), R.id.theseller_tv).equals("卖家已拒绝退货申请"));
        // btn reapplies, which brings back the form with sub_et; the resubmission puts the return
        // back to state 1.
        a.findViewById(R.id.btn).performClick();
        TestSupport.waitFor(() -> a.findViewById(R.id.sub_et) != null && a.findViewById(R.id.sub_et).isShown());
        ((EditText) a.findViewById(R.id.sub_et)).setText("破损严重");
        a.findViewById(R.id.submit_btn).performClick();
        toast("提交成功");
        assertEquals(1, row(b, "back_orders", "order_no", SHIPPED).getIntValue("state"));
        // Once the seller agrees, the reopened screen shows the return address and a courier form.
        post(b, "/Seller/back_agree", "order_no", SHIPPED);
        SubmitOrderActivity l = open(SubmitOrderActivity.class, "order_no", SHIPPED, "order_money", "599.00");
        TestSupport.waitFor(() -> l.findViewById(R.id.logistics_address) != null
                && text(l.getWindow().getDecorView(), R.id.logistics_address).contains("七妆售后"));
        ((EditText) l.findViewById(R.id.Logisticscompany)).setText("顺丰速运");
        ((EditText) l.findViewById(R.id.Logisticsnumber)).setText("SF0001");
        // After the courier details are sent the return reaches state 3; the table is polled
        // because no toast is checked for this step.
        l.findViewById(R.id.logistics_btn).performClick();
        TestSupport.waitFor(() -> row(b, "back_orders", "order_no", SHIPPED).getIntValue("state") == 3);
        // The seller's refund is expected to credit 599.00 to the user's balance, leaving it at
        // 1099.00, and to end the order in state 6.
        assertEquals(200, post(b, "/Seller/refund", "order_no", SHIPPED).getIntValue("status"));
        assertEquals("1099.00", row(b, "users", "id", 1).getString("money"));
        assertEquals(6, row(b, "orders", "order_no", SHIPPED).getIntValue("state"));
        // A freshly opened screen must show the refunded amount and that it went back to the
        // balance.
        SubmitOrderActivity s = open(SubmitOrderActivity.class, "order_no", SHIPPED, "order_money", "599.00");
        TestSupport.waitFor(() -> s.findViewById(R.id.succeed_money) != null
                && text(s.getWindow().getDecorView(), R.id.succeed_money).equals("退款金额：¥599.00（已退回余额）"));
    }

    @Test
    public void addEditDeleteAddresses() {
        ReceiveGoodsActivity a = open(ReceiveGoodsActivity.class);
        // Two seeded addresses; address_id 1 starts as the default.
        rows(a, R.id.receive_lv, 2);
        a.findViewById(R.id.receive_btn).performClick();
        AddressingActivity add = org.robolectric.Robolectric.buildActivity(AddressingActivity.class, started(a, AddressingActivity.class)).setup().get();
        ((EditText) add.findViewById(R.id.address_name)).setText("王小丽");
        ((EditText) add.findViewById(R.id.address_phone)).setText("13912345678");
        add.findViewById(R.id.address_address).performClick();
        // The city picker opens in a popup; the third child of its first row is tapped to fill the
        // city text, so the test only requires that text to be non-empty and stored as given.
        ViewGroup bar = (ViewGroup) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
        bar.getChildAt(2).performClick();
        String city = text(add.getWindow().getDecorView(), R.id.address_address);
        assertTrue(city.length() > 0);
        ((EditText) add.findViewById(R.id.address_addressdeatis)).setText("科苑路1号");
        // slipbtn makes the new address the default: it gets is_set 2 and address 1 drops to 1, so
        // only one address is the default.
        add.findViewById(R.id.slipbtn).performClick();
        add.findViewById(R.id.listview_btn).performClick();
        toast("添加成功");
        JSONObject n = row(b, "addresses", "name", "王小丽");
        assertEquals(city, n.getString("city"));
        assertEquals(2, n.getIntValue("is_set"));
        assertEquals(1, row(b, "addresses", "address_id", 1).getIntValue("is_set"));

        ReceiveGoodsActivity list = open(ReceiveGoodsActivity.class);
        // The new address lists first, and position 2 is address_id 2, which the edit screen opens
        // prefilled.
        rows(list, R.id.receive_lv, 3);
        assertEquals("王小丽", text(row(list, R.id.receive_lv, 0), R.id.textView6));
        row(list, R.id.receive_lv, 2).findViewById(R.id.update).performClick();
        AddressingActivity ed = org.robolectric.Robolectric.buildActivity(AddressingActivity.class, started(list, AddressingActivity.class)).setup().get();
        assertEquals("林小美", text(ed.getWindow().getDecorView(), R.id.address_name));
        ((EditText) ed.findViewById(R.id.address_name)).setText("林小美(公司)");
        ed.findViewById(R.id.listview_btn).performClick();
        toast("修改成功");
        assertEquals("林小美(公司)", row(b, "addresses", "address_id", 2).getString("name"));

        // Uses the first list's views, which still show the new address at position 0; deleting it
        // hands the default back to address 1.
        row(list, R.id.receive_lv, 0).findViewById(R.id.delete).performClick();
        toast("删除成功");
        assertEquals(null, row(b, "addresses", "name", "王小丽"));
        assertEquals(2, row(b, "addresses", "address_id", 1).getIntValue("is_set"));
    }

    @Test
    public void chooseAddressHandsBackItsId() {
        SelectAddressActivity a = open(SelectAddressActivity.class);
        rows(a, R.id.select_address_listview, 2);
        // The chosen address is kept in the "address" preferences, which are empty before any
        // choice.
        SharedPreferences p = a.getSharedPreferences("address", Context.MODE_PRIVATE);
        assertEquals("", p.getString("name", ""));
        ((ListView) a.findViewById(R.id.select_address_listview)).performItemClick(null, 1, 1);
        assertEquals(2, p.getInt("address_id", 0));
        assertEquals("广东省广州市天河区体育西路103号维多利广场B座2201", p.getString("add", ""));
    }

    @Test
    public void webLink() {
        WebViewActivity a = open(WebViewActivity.class, "url", "http://example.com/a");
        // The url extra must be exactly what the web view loads.
        assertEquals("http://example.com/a", shadowOf((WebView) a.findViewById(R.id.webView_wv)).getLastLoadedUrl());
    }
}
