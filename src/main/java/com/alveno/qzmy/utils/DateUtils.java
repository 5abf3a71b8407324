/*
 * Converts between date strings and Unix seconds with SimpleDateFormat, using the JVM's default
 * time zone for both formatting and parsing.
 */
package com.alveno.qzmy.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    private static SimpleDateFormat sf = null;
    /** 获取现在时间 */
    public String getCurrentDate() {
        Date d = new Date();
        sf = new SimpleDateFormat("yyyy年MM月dd日");
        return sf.format(d);
    }


    public static String getDateToString(String time) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Throws NumberFormatException for null, non-digit text or values outside the int range.
        int i = Integer.parseInt(time);
        // The L suffix makes the product long, so 1500000000 becomes 1500000000000 ms instead of
        // overflowing int.
        return sdr.format(new Date(i * 1000L));

    }
    public static  String getTime(String user_time) {
        String re_time = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
        Date d;
        try {
            d = sdf.parse(user_time);
            long l = d.getTime();
            // The whole seconds of the millisecond value, e.g. 1500000000123 gives "1500000000"
            // and 946656000000 gives "946656000". Unparseable input returns null.
            re_time = String.valueOf(l / 1000);
        } catch (ParseException e) {

        }
        return re_time;
    }
}
