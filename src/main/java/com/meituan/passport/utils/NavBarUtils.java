/*
 * Reads pixel sizes from the Context's resources, returning 0 for a null context.
 */
package com.meituan.passport.utils;

import android.content.Context;
import android.content.res.Resources;

/** Screen and navigation bar sizes. */
public final class NavBarUtils {
    private NavBarUtils() {
    }

    public static int getScreenHeight(Context context) {
        return context == null ? 0 : context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getNavigationBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        // The height is looked up by name among the platform's "android" dimens; getIdentifier
        // gives 0 when no such resource exists, and the method then returns 0.
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
