/*
 * Shows a short toast with the global MSC context, moving the call onto the main looper first when
 * it is made from another thread.
 */
package com.meituan.msc.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.meituan.msc.extern.MSCEnvHelper;

/**
 * Shows a short toast on the main thread with the MSC context.
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(final String message) {
        if (MSCEnvHelper.getContext() == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MSCEnvHelper.getContext(), message, Toast.LENGTH_SHORT).show();
        } else {
            // Off the main thread, the same call is posted to the main looper, where it runs again
            // and checks the context again before showing.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(message);
                }
            });
        }
    }
}
