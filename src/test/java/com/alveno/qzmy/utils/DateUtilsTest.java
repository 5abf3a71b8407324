/*
 * Checks that DateUtils.getTime turns a date written with Chinese unit markers into epoch seconds,
 * matching the value SimpleDateFormat parses from the same text divided by 1000.
 */
package com.alveno.qzmy.utils;

import org.junit.Test;

import java.text.SimpleDateFormat;

import static org.junit.Assert.assertEquals;

public class DateUtilsTest {

    /** getTime answers whole seconds, also for dates before September 2001 (12-digit milliseconds). */
    @Test
    public void getTimeAnswersWholeSeconds() throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
        for (String t : new String[] {"1990年05月20日08时30分00秒", "2024年06月01日12时30分15秒"}) {
            assertEquals(String.valueOf(f.parse(t).getTime() / 1000), DateUtils.getTime(t));
        }
    }
}
