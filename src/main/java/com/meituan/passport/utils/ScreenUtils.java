package com.meituan.passport.utils;

import android.content.Context;
import android.util.TypedValue;

/** Screen helpers of the login pages. */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** The theme's accent colour (style 1) or primary colour (any other style). */
    /**
     * 1 when the window of the activity is full screen, else -1 (no full-screen mode; style is the
     * page style of the caller).
     */
    public static int getFullScreenMode(android.app.Activity activity, int style) {
        if (activity == null || activity.getWindow() == null) {
            return -1;
        }
        int flags = activity.getWindow().getAttributes().flags;
        return (flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0 ? 1 : -1;
    }

    public static int getThemeColor(Context context, int style) {
        TypedValue value = new TypedValue();
        int attr = style == 1 ? android.R.attr.colorAccent : android.R.attr.colorPrimary;
        if (context != null && context.getTheme().resolveAttribute(attr, value, true)) {
            return value.data;
        }
        return 0xFFFFC300;
    }
}
