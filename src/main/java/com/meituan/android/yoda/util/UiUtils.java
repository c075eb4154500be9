package com.meituan.android.yoda.util;

import android.app.Activity;
import android.widget.Toast;

/** UI helpers of the verification pages. */
public final class UiUtils {
    private UiUtils() {
    }

    /** Shows a short toast; nothing when the page is gone. */
    public static void showToast(Activity activity, int resId) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
    }
}
