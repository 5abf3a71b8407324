/*
 * Drives the balance, balance history and recharge screens against the backend, with the demo user
 * logged in before each test. Tests wait for screen text with waitFor and then compare it with
 * backend rows. The recharge test places an order, posts the payment notify to the backend and
 * feeds a success result to the payment entry activity, then checks the balance and the recharges
 * left. Other tests cover taps made before any data arrives, a token the backend rejects, and a
 * user with no recharges left.
 */
package com.alveno.qzmy.account;

import static org.junit.Assert.*;

import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.alibaba.fastjson.JSONObject;
import com.alveno.qzmy.*;
import com.alveno.qzmy.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.shadows.ShadowToast;

import java.net.*;
import qzmy.backend.WeChatNotify;
import org.junit.*;
import org.robolectric.*;

public class BalanceRechargeTest extends Acc {

    @Before
    public void login() {
        TestSupport.login(b, RuntimeEnvironment.getApplication());
    }

    /**
     * Sends down, move and up at x=10 within 60 ms; dragging from 700 to 100 is a pull up, which
     * loads more.
     */
    private static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    /** The platform balance, and its history paged by 10 (pull up for more). */
    @Test
    public void balanceAndHistory() {
        // Adds twelve entries with create_time 1718000000 to 1718000011. The first row reading
        // 消费11 shows that the newest comes first, and the first page holds 10 rows.
        for (int i = 0; i < 12; i++) {
            b.state.table("money_log").add(JSONObject.parseObject("{user_id:1,type:1,change:'-1.00',remark:'消费" + i
                    + "',create_time:'" + (1718000000 + i) + "'}"));
        }
        final BalanceActivity a = open(BalanceActivity.class);
        TestSupport.waitFor(() -> text(a, R.id.money2).equals("500.00"));
        clickTitleRight(a, R.id.balance_title);
        final BalanceDetailActivity d = open(BalanceDetailActivity.class, next(a));
        final ListView lv = (ListView) d.findViewById(R.id.balance_lv);
        TestSupport.waitFor(() -> lv.getAdapter() != null);
        assertEquals(10, lv.getAdapter().getCount());
        View first = lv.getAdapter().getView(0, null, lv);
        assertEquals("消费11", ((TextView) first.findViewById(R.id.balance_name)).getText().toString());
        // Scrolls to the last loaded row and gives the list a size, so the list is laid out at its
        // end before the pull up.
        lv.setSelection(9);
        lv.layout(0, 0, 480, 800);
        drag(d.findViewById(R.id.balance_sv), 700, 100);
        // The count going from 10 to 14 means the second page appended four rows.
        TestSupport.waitFor(() -> lv.getAdapter().getCount() == 14);
        // A fresh detail screen whose list is at the top, used for the pull-down refresh check.
        final BalanceDetailActivity top = open(BalanceDetailActivity.class);
        TestSupport.waitFor(() -> ((ListView) top.findViewById(R.id.balance_lv)).getAdapter() != null);
        TestSupport.refreshCloses(top.findViewById(R.id.balance_sv));
    }

    /** Balance screens before their data came, or with an expired login: no crash, and recharge says why. */
    @Test
    public void earlyTapsAndAnExpiredLogin() throws Exception {
        // With the server unreachable no data arrives, so these clicks land on empty screens; none
        // may crash, and the recharge button must start nothing.
        TestSupport.offline();
        final RechargeActivity r = open(RechargeActivity.class);
        final HomeActivity h = open(HomeActivity.class);
        click(h, R.id.rbadmin);
        TestSupport.settle(300);
        click(r, R.id.button7);
        click(h, R.id.admin_rl);
        assertNull(next(r));
        TestSupport.online();
        // Stores a token the backend won't accept, so the recharge screen's first request must
        // show the expiry toast.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("token", "expired").commit();
        open(RechargeActivity.class);
        TestSupport.waitFor(() -> isToast("登录已过期,请重新登录"));
        // Opens the history with the same token and only lets replies arrive; the check is that
        // nothing crashes.
        open(BalanceDetailActivity.class);
        TestSupport.settle(300);
    }

    /** Choose an amount, place the order, hand it to WeChat (absent); WeChat's result routes to the balance. */
    @Test
    public void rechargeWithWeChat() throws Exception {
        final RechargeActivity r = open(RechargeActivity.class);
        TestSupport.waitFor(() -> text(r, R.id.num).equals("可购买次数3次"));
        assertEquals("¥100", text(r, R.id.money));
        assertEquals("500元充值卡", text(r, R.id.rb2));
        assertEquals(0, rows("recharges", "user_id", 1).size());
        // With no card chosen, the order is refused on the screen.
        click(r, R.id.button7);
        assertEquals("请选择您要充值的金额", toast());
        ((RadioButton) r.findViewById(R.id.rb2)).setChecked(true);
        click(r, R.id.button7);
        // The second card leads to the payment screen, with money 500 and type 1 passed as String
        // extras.
        Intent i = next(r);
        assertEquals("500", i.getStringExtra("money"));
        assertEquals("1", i.getStringExtra("type"));

        final ChongZhiActivity c = open(ChongZhiActivity.class, i);
        assertEquals("¥500", text(c, R.id.chongzhi_money));
        click(c, R.id.chongzhi_btn);
        // No payment app is installed under Robolectric, so the screen says so after placing the
        // order; by then the type and out_trade_no are stored in the utype prefs.
        TestSupport.waitFor(() -> isToast("请先安装微信客户端"));
        SharedPreferences u = c.getSharedPreferences("utype", Context.MODE_PRIVATE);
        assertEquals("1", u.getString("type", ""));
        JSONObject order = row("recharges", "out_trade_no", u.getString("out_trade_no", ""));
        assertEquals("500.00", order.getString("amount"));
        assertEquals(0, order.getIntValue("state"));

        // WeChat's server notifies the backend, then WeChat hands the result to the app.
        WeChatNotify.register(b);
        // Posts the notify for this out_trade_no as the payment server would, using the handler
        // registered just above.
        HttpURLConnection h = (HttpURLConnection) new URL(b.base() + "/Qizhuang/Recharge/wx_notify?out_trade_no="
                + order.getString("out_trade_no")).openConnection();
        h.setRequestMethod("POST");
        assertEquals(200, h.getResponseCode());
        WXPayEntryActivity w = open(WXPayEntryActivity.class);
        PayResp resp = new PayResp();
        resp.errCode = 0;
        // errCode 0 is a successful payment result; the entry activity then opens the balance
        // screen and finishes the payment screen c.
        w.onResp(resp);
        assertEquals(BalanceActivity.class.getName(), nextClass(w));
        assertTrue(c.isFinishing());
        final BalanceActivity a = open(BalanceActivity.class);
        // 500.00 plus the 500 card gives 1000.00, and recharge_count drops from 3 to 2.
        TestSupport.waitFor(() -> text(a, R.id.money2).equals("1000.00"));
        assertEquals(2, row("users", "id", 1).getIntValue("recharge_count"));
    }

    /** Recharge rules: no recharges left is refused on the screen and by the backend. */
    @Test
    public void noRechargesLeft() {
        // Locks b.state while changing the row, as TestSupport.login does.
        synchronized (b.state) {
            b.state.find("users", "id", 1).put("recharge_count", 0);
        }
        final RechargeActivity r = open(RechargeActivity.class);
        TestSupport.waitFor(() -> text(r, R.id.num).equals("可购买次数0次"));
        ((RadioButton) r.findViewById(R.id.rb1)).setChecked(true);
        click(r, R.id.button7);
        assertEquals("暂不能购买此卡!", toast());
        // Opens the payment screen directly, past the recharge screen's check, so the backend's
        // refusal is tested too; the toast count rises once its reply arrives.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ChongZhiActivity.class);
        i.putExtra("money", "100");
        i.putExtra("type", "1");
        ChongZhiActivity c = open(ChongZhiActivity.class, i);
        final int n = ShadowToast.shownToastCount();
        click(c, R.id.chongzhi_btn);
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > n);
        assertEquals("暂不能购买此卡!", toast());
        assertEquals(0, rows("recharges", "user_id", 1).size());
    }
}
