/*
 * Shows a ProgressDialog with the given message on the Activity passed at construction and returns
 * it while it is still open; taps outside do not close it, so the caller has to dismiss it.
 */
package com.alveno.qzmy.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

public class DialogUtil {
    private Activity mActivity;

    public DialogUtil(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 显示加载框，由调用者关闭
     */
    public Dialog showLoading(String msg) {
        ProgressDialog dialog = new ProgressDialog(mActivity);
        dialog.setMessage(msg);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
}
