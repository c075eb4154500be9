package com.meituan.passport.utils;

import android.content.Context;
import android.util.TypedValue;

/** Screen helpers of the login pages. */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** The theme's accent colour (style 1) or primary colour (any other style). */
    public static int getThemeColor(Context context, int style) {
        TypedValue value = new TypedValue();
        int attr = style == 1 ? android.R.attr.colorAccent : android.R.attr.colorPrimary;
        if (context != null && context.getTheme().resolveAttribute(attr, value, true)) {
            return value.data;
        }
        return 0xFFFFC300;
    }
}
