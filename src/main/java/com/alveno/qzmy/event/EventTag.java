/*
 * Integer codes naming app-wide events such as exit, bids, transfers, login, registration and
 * logout.
 */
package com.alveno.qzmy.event;

public class EventTag {
    /**
     * The eight codes are distinct values 0 to 7, so a code identifies one event.
     */
    public static final int EVENT_EXIT_APP = 0;
    /**
     * 投标、复投成功
     */
    public static final int EVENT_BID_SUCCESS = 1;
    /**
     * 刷新用户信息
     */
    public static final int EVENT_REFRESH_USER_SUCCESS = 2;
    /**
     * 买 债券转让成功
     */
    public static final int EVENT_BUY_BOND_TRANSFER_SUCCESS = 3;
    /**
     * 自己债券转让成功
     */
    public static final int EVENT_TRANSFER_SUCCESS = 4;
    /**
     * 登录成功
     */
    public static final int EVENT_LOGIN_SUCCESS = 5;
    /**
     * 注册加登录成功
     */
    public static final int EVENT_REGISTER_AND_LOGIN_SUCCESS = 6;
    /**
     * 注销登录
     */
    public static final int EVENT_LOGOUT_SUCCESS = 7;
}
