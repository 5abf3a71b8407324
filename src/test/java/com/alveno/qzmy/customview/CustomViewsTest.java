/*
 * Exercises four custom widgets inside a Robolectric activity that is built fresh before every
 * test: the send-code button's countdown, the linked wheels of the address popup, the
 * range-clamped date picker and the alert dialog builder. Each test drives its widget by clicking
 * or moving wheels, then reads back text, enabled state, visibility or what its callback received.
 * Views inside the popup and the dialogs are found by walking the view tree with the two private
 * helpers, either by type or by exact text.
 */
package com.alveno.qzmy.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alveno.qzmy.wheelview.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules of the app's own views that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {

    private Activity activity;

    @Before
    public void setUp() {
        // A new activity per test gives the widgets a live context and window, so the popup and
        // the dialogs can attach to it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void sendCodeButtonCountsDownOnlyWhenStartedThenRestores() {
        SDSendValidateButton button = new SDSendValidateButton(activity);
        // One-element arrays let the anonymous listener count into locals that the test reads
        // afterwards, because Java lets inner classes capture only effectively final variables.
        final int[] clicks = new int[1];
        final int[] ticks = new int[1];
        button.setmEnableString("获取验证码");
        button.setmListener(new SDSendValidateButton.SDSendValidateButtonListener() {
            @Override
            public void onClickSendValidateButton() {
                clicks[0]++;
            }

            @Override
            public void onTick() {
                ticks[0]++;
            }
        });

        // A click only reports to the listener and leaves the text and the enabled state alone, so
        // the countdown is started by startTickWork and not by the click.
        button.performClick();
        assertEquals(1, clicks[0]);
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());

        // The countdown starts at 60 seconds with the button disabled. Advancing the main looper
        // by one second shows 59 and fires exactly one tick.
        button.startTickWork();
        assertFalse(button.isEnabled());
        assertEquals("60秒后重发", button.getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒后重发", button.getText().toString());
        assertEquals(1, ticks[0]);
        assertFalse(button.isEnabled());

        // After 1 + 59 = 60 seconds, 60 ticks have fired and the button is enabled again with the
        // text given to setmEnableString.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());
        assertEquals(60, ticks[0]);
    }

    @Test
    public void addressWheelsAreLinkedAndConfirmReportsNames() {
        ChangeAddressPopwindow pop = new ChangeAddressPopwindow(activity);
        pop.setAddress("广东", "深圳", "福田区");
        // The popup is shown before its listener is set, and the confirm still reports to that
        // listener, so the listener is looked up when the click happens.
        pop.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        final String[] got = new String[3];
        pop.setAddresskListener(new ChangeAddressPopwindow.OnAddressCListener() {
            @Override
            public void onClick(String province, String city, String area) {
                got[0] = province;
                got[1] = city;
                got[2] = area;
            }
        });
        View root = pop.getContentView();
        // The wheels come back in tree order (province, city, area), and the indexes below rely on
        // that order.
        List<WheelView> wheels = find(root, WheelView.class);
        View ok = findText(root, "确定");

        // Confirming with no wheel moved reports the values passed to setAddress and closes the
        // popup.
        ok.performClick();
        assertArrayEquals(new String[]{"广东", "深圳", "福田区"}, got);
        assertFalse(pop.isShowing());

        wheels.get(0).setCurrentItem(3); // 浙江: its cities and areas replace 广东's
        ok.performClick();
        // Only the province moved, yet the city and area come back as 杭州 and 西湖区, so the dependent
        // wheels restart at the first entry of their new lists.
        assertArrayEquals(new String[]{"浙江", "杭州", "西湖区"}, got);

        // The city moves before the area, so index 1 of the area wheel is read from 宁波's list,
        // which gives 江北区.
        wheels.get(1).setCurrentItem(1);
        wheels.get(2).setCurrentItem(1);
        ok.performClick();
        assertArrayEquals(new String[]{"浙江", "宁波", "江北区"}, got);
    }

    @Test
    public void datePickerStaysInRangeAndFormatsResult() {
        final List<String> results = new ArrayList<String>();
        // The range runs from 2030-05-01 09:30 to 2030-05-04 09:30, and every confirm appends one
        // formatted string to results.
        CustomDatePicker picker = new CustomDatePicker(activity, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                results.add(time);
            }
        }, "2030-05-01 09:30", "2030-05-04 09:30");
        picker.showSpecificTime(true);
        picker.setIsLoop(false);

        picker.show("2020-01-01 00:00");
        // ok and wheels are looked up once here and then reused after every later show, so the
        // picker must keep showing this same dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        View ok = findText(root, "确定");
        List<WheelView> wheels = find(root, WheelView.class); // day, hour, minute
        // A start time before the range is confirmed as the range start, and the one after the
        // range as the range end.
        ok.performClick();
        picker.show("2031-01-01 12:00");
        ok.performClick();

        picker.show("2030-05-02 14:05");
        // Index 3 is the fourth day, 2030-05-04. Hour 14 lies past that day's 09:30 end, so the
        // hour drops to 09 while minute 05 stays, giving 09:05.
        wheels.get(0).setCurrentItem(3); // the last day ends at 09:30
        ok.performClick();

        picker.show("2030-05-01 12:00");
        // On the first day the hour wheel starts at 09, and minute 00 falls before 09:30, so the
        // minute rises to 30.
        wheels.get(1).setCurrentItem(0); // 09 on the first day starts at :30
        ok.performClick();

        picker.show("2030-05-03 23:59");
        // Indexes past the end of the hour and minute lists leave 23:59 in place on a middle day.
        wheels.get(1).setCurrentItem(99);
        wheels.get(2).setCurrentItem(99);
        ok.performClick();

        // Five shows and five confirms give five results in order, and the last confirm also
        // closes the dialog.
        assertEquals(5, results.size());
        assertEquals("2030-05-01 09:30", results.get(0));
        assertEquals("2030-05-04 09:30", results.get(1));
        assertEquals("2030-05-04 09:05", results.get(2));
        assertEquals("2030-05-01 09:30", results.get(3));
        assertEquals("2030-05-03 23:59", results.get(4));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void alertDialogButtonSetAfterCreateShowsAndReportsTheDialog() {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
        builder.setTitle("该美容师已被预约时间");
        builder.setContentView(new ListView(activity));
        final CustomAlertDialog al = builder.create();
        final Object[] got = new Object[2];
        // The positive button is set on the builder after create() has already returned the
        // dialog, yet it still appears on that dialog and works.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                got[0] = dialog;
                got[1] = which;
                dialog.dismiss();
            }
        });
        al.show();

        View button = findText(al.getWindow().getDecorView(), "确定");
        assertEquals(View.VISIBLE, button.getVisibility());
        assertTrue(al.isShowing());
        // The listener receives the dialog created above together with BUTTON_POSITIVE, and its
        // own dismiss() call is what closes the dialog.
        button.performClick();
        assertSame(al, got[0]);
        assertEquals(DialogInterface.BUTTON_POSITIVE, got[1]);
        assertFalse(al.isShowing());
    }

    /**
     * Searches depth-first in child order. A view that matches is added without searching its
     * children, so matches nested inside a matching group are not returned.
     */
    private static <T extends View> List<T> find(View v, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(v)) {
            found.add(type.cast(v));
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                found.addAll(find(g.getChildAt(i), type));
            }
        }
        return found;
    }

    /**
     * A Button is a TextView, so button labels match here too. The first exact match in tree order
     * wins, and when nothing matches the test fails with an AssertionError.
     */
    private static View findText(View root, String text) {
        for (TextView tv : find(root, TextView.class)) {
            if (text.equals(tv.getText().toString())) {
                return tv;
            }
        }
        throw new AssertionError("no view with text " + text);
    }
}
