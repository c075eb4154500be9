package com.meituan.passport.utils;

import android.content.Context;
import android.widget.Toast;

/** Toasts of the login pages. */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static Toast makeToast(Context context, String message) {
        return make(context, message);
    }

    /** The toast of a running code countdown: seconds left before a new code can be asked for. */
    public static Toast makeToast(Context context, int seconds) {
        return make(context, context.getString(com.sankuai.kga.R.string.passport_countdown_toast, seconds));
    }

    /** Shows the message while the fragment is still on its activity. */
    public static void showToast(android.support.v4.app.Fragment fragment, android.app.Activity activity, String message) {
        if (fragment == null || !fragment.isAdded() || activity == null || activity.isFinishing() || android.text.TextUtils.isEmpty(message)) {
            return;
        }
        make(activity, message).show();
    }

    public static Toast make(Context context, String message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }
}
