/*
 * Converts a fixed 14sp text size to pixels using the system display metrics.
 */
package com.meituan.msi.util;

import android.content.res.Resources;
import android.util.TypedValue;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    /** 14sp in pixels. */
    public static float getDefaultTextSize() {
        // System resources need no app context.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, Resources.getSystem().getDisplayMetrics());
    }
}
