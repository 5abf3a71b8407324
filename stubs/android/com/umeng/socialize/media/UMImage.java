/*
 * Stand-in for the Umeng social SDK (not served by any registry): an image to share (a drawable
 * resource or an image URL).
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private int resId;
    private String url;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
