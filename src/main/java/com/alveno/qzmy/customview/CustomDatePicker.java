/*
 * A bottom dialog for picking a time between startTime and endTime: a day wheel over every
 * calendar day in the range, plus hour and minute wheels whose lists fill rebuilds for the chosen
 * day. Days come from the constructor; hours and minutes are integer lists kept parallel to the
 * wheel labels, so a position maps back to a value. The updating flag is set while code moves the
 * wheels, so the changing listeners don't re-enter fill. show clamps the requested time into the
 * range and selects it, and confirm joins the day string with the zero-padded hour and minute.
 */
package com.alveno.qzmy.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alveno.qzmy.wheelview.OnWheelChangedListener;
import com.alveno.qzmy.wheelview.WheelView;
import com.alveno.qzmy.wheelview.adapter.ListWheelAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A dialog with three wheels (day, hour, minute) limited to [startTime, endTime], both
 * "yyyy-MM-dd HH:mm". show(current) preselects current clamped into the range; "确定" hands
 * the chosen time to the ResultHandler as "yyyy-MM-dd HH:mm".
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    /**
     * Parses the range bounds and the time given to show.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    /**
     * Day strings both label the day wheel and serve as the key that finds a Calendar's position
     * in days.
     */
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    private final ResultHandler handler;
    private final Calendar startCal = Calendar.getInstance();
    private final Calendar endCal = Calendar.getInstance();
    private final List<String> days = new ArrayList<String>();
    /**
     * hours[i] and minutes[i] hold the value shown at wheel position i; range rebuilds them in
     * place together with the labels.
     */
    private final List<Integer> hours = new ArrayList<Integer>();
    private final List<Integer> minutes = new ArrayList<Integer>();

    private final Dialog dialog;
    private final WheelView dayWheel;
    private final WheelView hourWheel;
    private final WheelView minuteWheel;
    private final ListWheelAdapter hourAdapter;
    private final ListWheelAdapter minuteAdapter;
    /**
     * True while select or fill move the wheels, so the day and hour listeners skip their own
     * refill.
     */
    private boolean updating;

    public CustomDatePicker(Context context, ResultHandler resultHandler, String startTime, String endTime) {
        handler = resultHandler;
        startCal.setTime(parse(startTime));
        endCal.setTime(parse(endTime));
        // Walks a copy from the start, keeping the start's time of day, so startCal itself is
        // unchanged.
        Calendar day = (Calendar) startCal.clone();
        // Adds one day per step until the walk reaches the end's day string or passes endCal. From
        // 22:00 on one day to 01:00 two days later, it adds the first two days and stops on the
        // third, which the next line adds, giving three entries. If start is not before end, the
        // loop adds nothing and days holds only the end's day.
        while (!dayFormat.format(day.getTime()).equals(dayFormat.format(endCal.getTime()))
                && day.before(endCal)) {
            days.add(dayFormat.format(day.getTime()));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        days.add(dayFormat.format(endCal.getTime()));

        float d = context.getResources().getDisplayMetrics().density;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(Color.parseColor("#F5F5F5"));
        TextView cancel = ChangeAddressPopwindow.barButton(context, "取消", d);
        TextView ok = ChangeAddressPopwindow.barButton(context, "确定", d);
        // The title reuses the bar-button style, then takes the dark text colour; with weight 1 it
        // fills the space between cancel and confirm.
        TextView title = ChangeAddressPopwindow.barButton(context, "选择时间", d);
        title.setTextColor(Color.parseColor("#333333"));
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(ok);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        dayWheel = new WheelView(context);
        hourWheel = new WheelView(context);
        minuteWheel = new WheelView(context);
        // Weights 2:1:1 give the day wheel half the row.
        wheels.addView(dayWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
        wheels.addView(hourWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(minuteWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dayWheel.setViewAdapter(new ListWheelAdapter(context, days));
        // Hour and minute adapters start with no items; select fills them just below, before any
        // listener is attached.
        hourAdapter = new ListWheelAdapter(context, null);
        minuteAdapter = new ListWheelAdapter(context, null);
        hourWheel.setViewAdapter(hourAdapter);
        minuteWheel.setViewAdapter(minuteAdapter);
        select(startCal);

        dayWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (!updating) {
                    // A new day keeps the chosen hour and minute, and fill clamps them into that
                    // day's range.
                    fill(newValue, selectedHour(), selectedMinute());
                }
            }
        });
        hourWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (!updating) {
                    // The position is mapped through hours, because on the first day the list may
                    // start above 0.
                    fill(dayWheel.getCurrentItem(), hours.get(newValue), selectedMinute());
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hour 9 and minute 5 format as "09:05", added after the day string and a space.
                String time = days.get(dayWheel.getCurrentItem()) + " "
                        + String.format(Locale.CHINA, "%02d:%02d", selectedHour(), selectedMinute());
                handler.handle(time);
                dialog.dismiss();
            }
        });

        dialog.setContentView(root);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    private java.util.Date parse(String time) {
        // Returns null on a string that does not match "yyyy-MM-dd HH:mm", and also on null input,
        // where parse throws a NullPointerException.
        try {
            return timeFormat.parse(time);
        } catch (ParseException e) {
            return null;
        } catch (NullPointerException e) {
            return null;
        }
    }

    private int selectedHour() {
        // Maps the wheel position to the actual hour through the parallel list.
        return hours.get(hourWheel.getCurrentItem());
    }

    private int selectedMinute() {
        return minutes.get(minuteWheel.getCurrentItem());
    }

    /** Selects the given time on the wheels. */
    private void select(Calendar c) {
        // c must fall within the range, or its day string is missing from days.
        int dayIndex = days.indexOf(dayFormat.format(c.getTime()));
        // The day wheel is moved with its listener off, because fill runs next with c's own hour
        // and minute rather than the old wheel values.
        updating = true;
        dayWheel.setCurrentItem(dayIndex);
        updating = false;
        fill(dayIndex, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    /**
     * Refills the hour and minute wheels for the day: the first day starts at the start time, the
     * last day ends at the end time. The hour and minute wanted are clamped into what is left.
     */
    private void fill(int dayIndex, int hour, int minute) {
        // Worked case: the range starts at 09:30 and the day shown is the first but not the last.
        // A wanted 08:00 becomes hour 9; because hour equals minHour, minutes start at 30, so
        // minute 0 becomes 30. Hours 9 to 23 and minutes 30 to 59 are listed, and both wheels sit
        // at position 0. When one day is both first and last, both bounds apply.
        boolean first = dayIndex == 0;
        boolean last = dayIndex == days.size() - 1;
        int minHour = first ? startCal.get(Calendar.HOUR_OF_DAY) : 0;
        int maxHour = last ? endCal.get(Calendar.HOUR_OF_DAY) : 23;
        hour = Math.max(minHour, Math.min(hour, maxHour));
        // Only the boundary hour is trimmed; any other hour on the first or last day offers
        // minutes 0 to 59.
        int minMinute = first && hour == minHour ? startCal.get(Calendar.MINUTE) : 0;
        int maxMinute = last && hour == maxHour ? endCal.get(Calendar.MINUTE) : 59;
        minute = Math.max(minMinute, Math.min(minute, maxMinute));

        updating = true;
        // The lists and items are replaced before setCurrentItem, so the positions below index the
        // new lists.
        hourAdapter.setItems(range(hours, minHour, maxHour, "时"));
        // The lists begin at minHour and minMinute, so the value minus the first entry is its
        // position.
        hourWheel.setCurrentItem(hour - minHour);
        minuteAdapter.setItems(range(minutes, minMinute, maxMinute, "分"));
        // The flag is cleared only after both wheels have moved, so neither listener sees a
        // half-updated state.
        minuteWheel.setCurrentItem(minute - minMinute);
        updating = false;
    }

    private static List<String> range(List<Integer> values, int from, int to, String unit) {
        // Clears the caller's list in place; hours and minutes are final fields that selectedHour
        // and selectedMinute read.
        values.clear();
        List<String> labels = new ArrayList<String>();
        for (int v = from; v <= to; v++) {
            values.add(v);
            // Inclusive bounds, zero-padded, with the unit added: 8 to 10 with "时" gives "08时",
            // "09时", "10时".
            labels.add(String.format(Locale.CHINA, "%02d", v) + unit);
        }
        return labels;
    }

    public void showSpecificTime(boolean show) {
        // Hidden wheels still keep their values, and confirm still writes them into the result.
        hourWheel.setVisibility(show ? View.VISIBLE : View.GONE);
        minuteWheel.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setIsLoop(boolean isLoop) {
        // Sets the cyclic mode of all three wheels at once.
        dayWheel.setCyclic(isLoop);
        hourWheel.setCyclic(isLoop);
        minuteWheel.setCyclic(isLoop);
    }

    /** Opens the picker on currentTime, clamped into the range (the start if it doesn't parse). */
    public void show(String currentTime) {
        // Hands select a full timestamp within [startCal, endCal], so its day is in days and
        // fill's clamps hold.
        Calendar c = Calendar.getInstance();
        java.util.Date date = parse(currentTime);
        // Input that cannot be parsed falls back to the range start.
        c.setTime(date == null ? startCal.getTime() : date);
        if (c.before(startCal)) {
            c.setTime(startCal.getTime());
        } else if (c.after(endCal)) {
            c.setTime(endCal.getTime());
        }
        // Wheels are set before the dialog shows, so it opens on the chosen time.
        select(c);
        dialog.show();
    }
}
