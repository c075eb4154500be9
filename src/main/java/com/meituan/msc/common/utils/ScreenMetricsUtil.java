package com.meituan.msc.common.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * Screen and activity sizes.
 */
public final class ScreenMetricsUtil {
    public static final DisplayMetrics displayMetrics = new DisplayMetrics();

    private ScreenMetricsUtil() {
    }

    /** Refreshes displayMetrics from the activity's display (real size, bars included). */
    public static void updateDisplayMetrics(Activity activity) {
        if (activity != null) {
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        }
    }

    /** Height of the activity's visible window frame. */
    public static int getActivityHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.height();
    }
}
