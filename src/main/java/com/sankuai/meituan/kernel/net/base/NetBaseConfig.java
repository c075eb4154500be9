/*
 * Gives system-wide screen metrics for layout in pixels: the density and the status bar height.
 */
package com.sankuai.meituan.kernel.net.base;

import android.content.res.Resources;

/**
 * Screen values the network debug tools lay out with.
 */
public final class NetBaseConfig {
    /**
     * Read once when the class loads, from system resources rather than the app's.
     */
    public static final float density = Resources.getSystem().getDisplayMetrics().density;

    private NetBaseConfig() {
    }

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // When the platform has no such dimension the height is 0.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
