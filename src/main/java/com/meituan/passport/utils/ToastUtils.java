package com.meituan.passport.utils;

import android.content.Context;
import android.widget.Toast;

/** Toasts of the login pages. */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static Toast make(Context context, String message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }
}
