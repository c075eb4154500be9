package com.dianping.util;

import android.content.Context;

/** Screen size helper. */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** The screen width in pixels (0 without a context). */
    public static int getScreenWidth(Context context) {
        return context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
    }
}
