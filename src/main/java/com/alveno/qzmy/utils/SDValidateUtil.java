/*
 * Checks phone numbers by regex; a null number returns false rather than throwing.
 */
package com.alveno.qzmy.utils;

public class SDValidateUtil {

    /**
     * 手机号：1 开头的 11 位数字
     */
    public static boolean isCellPhoneNumber(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }
}
