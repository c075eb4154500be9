package com.meituan.msc.views.text;

/**
 * Font helpers of the text views.
 */
public final class FontUtils {

    private FontUtils() {
    }

    /** A CSS font weight rounded to the nearest of 100..900; 0 (unset) for non-positive input. */
    public static int toFontWeight(int weight) {
        if (weight <= 0) {
            return 0;
        }
        int rounded = Math.round(weight / 100.0f) * 100;
        return Math.max(100, Math.min(900, rounded));
    }
}
