/*
 * Stand-in for the Umeng social SDK (not served by any registry): the share configuration;
 * it only keeps the flag it is given.
 */
package com.umeng.socialize;

public class UMShareConfig {
    private boolean needAuthOnGetUserInfo;

    public void isNeedAuthOnGetUserInfo(boolean need) {
        needAuthOnGetUserInfo = need;
    }
}
