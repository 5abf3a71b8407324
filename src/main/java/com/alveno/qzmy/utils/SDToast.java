/*
 * Shows a short toast through the application context, turning a null text into an empty one
 * instead of failing.
 */
package com.alveno.qzmy.utils;

import android.widget.Toast;

import com.alveno.qzmy.application.App;

public class SDToast {

    public static void showToast(String text) {
        Toast.makeText(App.getApplication(), text == null ? "" : text, Toast.LENGTH_SHORT).show();
    }
}
