/*
 * Stand-in for the Umeng social SDK (not served by any registry): the share and sign-in platforms
 * the code names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN, WEIXIN_CIRCLE, QZONE, SINA
}
