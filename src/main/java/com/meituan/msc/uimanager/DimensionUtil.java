/*
 * Converts between dp and pixels using the system display density. Every alias funnels into
 * toPixel, toPixelFromDIP or pxToDp, and each of these reads the density on every call.
 */
package com.meituan.msc.uimanager;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReadableType;

/**
 * dp（JS 侧长度）与像素之间的换算，按屏幕密度
 */
public final class DimensionUtil {

    private DimensionUtil() {
    }

    /**
     * Falls back to density 1 when the metrics are missing or the density is not positive.
     * Conversions then leave values unchanged, and pxToDp never divides by zero.
     */
    private static float density() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return metrics == null || metrics.density <= 0 ? 1.0f : metrics.density;
    }

    /** dp -> px */
    public static float toPixel(float dp) {
        return dp * density();
    }

    public static float toPixelFromDIP(double dp) {
        return (float) (dp * density());
    }

    public static float doubleToPx(double dp) {
        return toPixelFromDIP(dp);
    }

    public static float toPx(float dp) {
        return toPixel(dp);
    }

    public static float toPaddingPixel(float dp) {
        return toPixel(dp);
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.625 is 26.25 px, which gives 26.
     */
    public static int dpToPx(double dp) {
        return Math.round(toPixelFromDIP(dp));
    }

    public static int dpToPxInt(int dp) {
        return Math.round(toPixel(dp));
    }

    /** px -> dp */
    public static float pxToDp(float px) {
        return px / density();
    }

    public static float toDip(float px) {
        return pxToDp(px);
    }

    public static float toDp(float px) {
        return pxToDp(px);
    }

    public static float toDIPFromPixel(float px) {
        return pxToDp(px);
    }

    public static float floatToDp(float px) {
        return pxToDp(px);
    }

    public static float intToDp(int px) {
        return pxToDp(px);
    }

    /** JS 传来的长度值；null 或非数值为 NaN（未设置） */
    public static float toFloat(Dynamic value) {
        // A string such as "50%" is not a Number here, so it also gives NaN.
        if (value == null || value.isNull() || value.getType() != ReadableType.Number) {
            return Float.NaN;
        }
        return (float) value.asDouble();
    }

    /** 像素阈值，负值按 0 */
    public static int checkThreshold(int px) {
        // For example, -5 becomes 0 and 12 stays 12.
        return Math.max(px, 0);
    }
}
