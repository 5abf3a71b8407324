/*
 * Tests the message list and detail screens for the logged-in demo user: reading a message,
 * deleting one, clearing all, and opening the list from a push notification. Each test reopens the
 * list afterwards, so the count comes from the backend again.
 */
package com.alveno.qzmy.account;

import static org.junit.Assert.*;

import android.content.*;
import android.view.*;
import android.widget.*;

import com.alveno.qzmy.*;
import com.alveno.qzmy.constant.MyReceiver;
import com.alveno.qzmy.utils.DateUtils;

import org.robolectric.Shadows;
import org.junit.*;
import org.robolectric.*;

public class MessagesTest extends Acc {

    @Before
    public void login() {
        TestSupport.login(b, RuntimeEnvironment.getApplication());
    }

    /**
     * The adapter being set marks that the message reply has been loaded.
     */
    private ListView list(MessageActivity m) {
        final ListView lv = (ListView) m.findViewById(R.id.act_my_coupon_lsv_coupons_message);
        TestSupport.waitFor(() -> lv.getAdapter() != null);
        return lv;
    }

    /** The list (newest first), one message read (title, time, HTML body), then deleted. */
    @Test
    public void readAndDeleteOne() {
        MessageActivity m = open(MessageActivity.class);
        ListView lv = list(m);
        assertEquals(3, lv.getAdapter().getCount());
        // Row 0 is the newest message, and it is the one with id 3 that the delete removes.
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("订单已发货", ((TextView) row.findViewById(R.id.message_item_title)).getText().toString());
        lv.performItemClick(null, 0, 0);
        final MessageProjectActivity d = open(MessageProjectActivity.class, next(m));
        assertEquals("订单已发货", text(d, R.id.title));
        assertEquals(DateUtils.getDateToString("1717200000"), text(d, R.id.time));
        assertTrue(text(d, R.id.content).contains("SF1234567890"));
        clickTitleRight(d, R.id.messagepro_title);
        TestSupport.waitFor(() -> d.isFinishing());
        assertEquals("删除成功", toast());
        assertEquals(MessageActivity.class.getName(), nextClass(d));
        assertNull(row("messages", "id", 3));
        assertEquals(2, list(open(MessageActivity.class)).getAdapter().getCount());
    }

    /** 清空 deletes all my messages; an opened notification opens the list. */
    @Test
    public void clearAllAndNotification() {
        final MessageActivity m = open(MessageActivity.class);
        list(m);
        // The title bar's right button clears all messages. The screen then finishes and starts
        // itself again, which leaves exactly one started intent.
        clickTitleRight(m, R.id.message_title);
        TestSupport.waitFor(() -> m.isFinishing());
        assertEquals("删除成功", toast());
        assertEquals(0, rows("messages", "user_id", 1).size());
        assertEquals(0, list(open(MessageActivity.class)).getAdapter().getCount());
        assertEquals(MessageActivity.class.getName(), nextClass(m));
        assertNull(next(m));
        // Calls the receiver directly with the notification-opened action; it starts the list from
        // the application context.
        new MyReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED"));
        Intent i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), i.getComponent().getClassName());
    }
}
