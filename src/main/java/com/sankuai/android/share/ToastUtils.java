/*
 * Shows a short Android toast and does nothing when the context is null, so callers may pass one
 * unchecked.
 */
package com.sankuai.android.share;

import android.content.Context;
import android.widget.Toast;

/** Short toasts of the share flow. */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
