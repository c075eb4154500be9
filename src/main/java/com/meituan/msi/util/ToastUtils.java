/*
 * Shows short toasts from any thread by posting the work to the main looper.
 */
package com.meituan.msi.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.meituan.msi.MsiConstants;

public final class ToastUtils {
    private ToastUtils() {
    }

    /** Shows a short toast on the main thread. */
    public static void showToast(final String text) {
        // Posting lets callers that are not on the main thread show a toast.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The context is checked when the post runs; if none is set, the toast is skipped.
                if (MsiConstants.getContext() != null) {
                    Toast.makeText(MsiConstants.getContext(), text, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
