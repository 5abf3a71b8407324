/*
 * Holds the app's custom push-message permission name as a compile-time constant.
 */
package com.alveno.qzmy;

/** 极光发送消息 **/
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.alveno.qzmy.permission.JPUSH_MESSAGE";
    }
}
