/*
 * Holds the unset marker for yoga values and the test for it.
 */
package com.meituan.android.msc.yoga;

/**
 * Yoga 的未设置值（NaN）
 */
public final class YogaConstants {
    public static final float UNDEFINED = Float.NaN;

    private YogaConstants() {
    }

    public static boolean isUndefined(float value) {
        // NaN never equals itself under ==, but Float.compare treats every NaN as equal to NaN. So
        // this is true for any NaN and false for every number.
        return Float.compare(value, UNDEFINED) == 0;
    }
}
