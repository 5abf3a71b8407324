/*
 * Holds two download link strings, one for Android and one for iOS. Each has a getter and setter,
 * and both appear in toString.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;

public class ActUrlModel implements Serializable {

    /**
     * Both links start null. A caller choosing the link for the current platform must check that
     * one before using it.
     */
    private String download_android_url;
    private String download_ios_url;

    public String getDownload_android_url() {
        return download_android_url;
    }

    public void setDownload_android_url(String download_android_url) {
        this.download_android_url = download_android_url;
    }

    public String getDownload_ios_url() {
        return download_ios_url;
    }

    public void setDownload_ios_url(String download_ios_url) {
        this.download_ios_url = download_ios_url;
    }

    @Override
    public String toString() {
        return "ActUrlModel{" +
                "download_android_url='" + download_android_url + '\'' +
                ", download_ios_url='" + download_ios_url + '\'' +
                '}';
    }
}
