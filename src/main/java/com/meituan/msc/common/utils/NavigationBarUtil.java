package com.meituan.msc.common.utils;

import android.app.Activity;
import android.content.res.Resources;

/**
 * The system navigation bar.
 */
public final class NavigationBarUtil {
    /** Set where the device reports a navigation bar height it does not show (gesture navigation). */
    public static volatile boolean ignoreNavigationBar;

    private NavigationBarUtil() {
    }

    public static boolean shouldIgnoreNavigationBar() {
        return ignoreNavigationBar;
    }

    public static int getSystemNavigationBarHeight(Activity activity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
