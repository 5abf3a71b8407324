/*
 * Stand-in for the Umeng social SDK (not served by any registry): a share board entry.
 */
package com.umeng.socialize.shareboard;

public class SnsPlatform {
    public String mKeyword;
}
