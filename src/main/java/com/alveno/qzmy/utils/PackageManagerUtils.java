/*
 * Looks up one manifest meta-data value for this app through the App application context and
 * returns it as text.
 */
package com.alveno.qzmy.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alveno.qzmy.application.App;

public class PackageManagerUtils {
    public static String getMetaData(String keyName) {
        try {
            ApplicationInfo appInfo = App.getApplication()
                    .getPackageManager()
                    .getApplicationInfo(
                            App.getApplication().getPackageName(),
                            PackageManager.GET_META_DATA);
            // String values come back unchanged and Integer values as decimal text, e.g. 42 gives
            // "42"; any other type, an absent key or a NameNotFoundException yields null.
            Object object = appInfo.metaData.get(keyName);
            if (object instanceof String) {
                return (String) object;
            } else if (object instanceof Integer) {
                return Integer.toString((Integer) object);
            }
        } catch (PackageManager.NameNotFoundException e) {}
        return null;
    }
}
