/*
 * Static readers that turn loosely typed property values into strings, booleans, numbers and
 * lengths. Each returns a default (null, false, 0 or the base) for a missing, null or unparsable
 * value instead of throwing. String numbers from Dynamic values go through the Object reader, and
 * the dp length reader hands non-strings to the number reader.
 */
package com.meituan.msc.mmpviews.util;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.uimanager.DimensionUtil;

/**
 * 组件属性值（Dynamic）的读取：字符串、布尔、数值与带单位的长度
 */
public final class DimensionUtils {

    private DimensionUtils() {
    }

    private static boolean isEmpty(Dynamic value) {
        // A missing value and a value holding null both count as empty.
        return value == null || value.isNull();
    }

    /** 字符串值；数值与布尔按其文本返回，空值为 null */
    public static String getString(Dynamic value) {
        if (isEmpty(value)) {
            return null;
        }
        switch (value.getType()) {
            case String:
                return value.asString();
            case Boolean:
                return String.valueOf(value.asBoolean());
            case Number:
                double d = value.asDouble();
                // Whole numbers lose the fraction: 3.0 gives "3", while 2.5 gives "2.5".
                return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
            default:
                return null;
        }
    }

    /** 布尔值："true" 或非零数值为真，空值为假 */
    public static boolean getBoolean(Dynamic value) {
        if (isEmpty(value)) {
            return false;
        }
        switch (value.getType()) {
            case Boolean:
                return value.asBoolean();
            case String:
                // Case and outer spaces are ignored, so " TRUE " is true; any other string, "1"
                // included, is false.
                return "true".equalsIgnoreCase(value.asString().trim());
            case Number:
                return value.asDouble() != 0;
            default:
                return false;
        }
    }

    /** 数值；字符串去掉 px 单位后解析，不能解析或空值为 0 */
    public static double getNumber(Dynamic value) {
        if (isEmpty(value)) {
            return 0;
        }
        if (value.getType() == ReadableType.Number) {
            return value.asDouble();
        }
        if (value.getType() == ReadableType.String) {
            return getNumber((Object) value.asString());
        }
        return 0;
    }

    /** 数值（编辑器 delta 里的属性值）：Number 原样，字符串去掉 px 单位后解析，其余为 0 */
    public static double getNumber(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            String s = ((String) value).trim();
            // Only plain px is stripped: "12px" gives 12, while "12rpx" keeps its suffix, fails to
            // parse and gives 0.
            if (s.endsWith("px") && !s.endsWith("rpx")) {
                s = s.substring(0, s.length() - 2);
            }
            try {
                return Double.parseDouble(s);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /** 长度（dp）：数值与 "Npx" 原样，"Nrpx" 以 750rpx 为屏宽换算 */
    public static float parseDimension(Dynamic value) {
        if (isEmpty(value)) {
            return 0;
        }
        if (value.getType() == ReadableType.String) {
            String s = value.asString().trim();
            try {
                if (s.endsWith("rpx")) {
                    double rpx = Double.parseDouble(s.substring(0, s.length() - 3));
                    // rpx scales against a screen 750 units wide, in dp: on a 360dp-wide screen,
                    // 375rpx gives 375 / 750 * 360 = 180.
                    return (float) (rpx / 750d * DimensionUtil.pxToDp(
                            android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels));
                }
                if (s.endsWith("px")) {
                    // px counts as dp unchanged, so "12px" and "12" both give 12.
                    s = s.substring(0, s.length() - 2);
                }
                return Float.parseFloat(s);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        // Numbers pass through getNumber; booleans and other types give 0.
        return (float) getNumber(value);
    }

    /**
     * 以 base（像素）为参照的长度，结果为像素："Npx" 按 dp 换算，"N%" 为 base 的百分比，
     * "Nem" 与无单位数值为 base 的倍数
     */
    public static float parseDimension(String value, float base) {
        if (value == null) {
            return base;
        }
        String s = value.trim();
        try {
            // px is tested before em and the bare number, so "10px" is converted by toPixel rather
            // than read as a multiple. With base 16, "50%" gives 8, "1.5em" gives 24 and "2" gives
            // 32, while "10rpx" fails to parse and gives 16.
            if (s.endsWith("px")) {
                return DimensionUtil.toPixel(Float.parseFloat(s.substring(0, s.length() - 2)));
            }
            if (s.endsWith("%")) {
                return base * Float.parseFloat(s.substring(0, s.length() - 1)) / 100f;
            }
            if (s.endsWith("em")) {
                return base * Float.parseFloat(s.substring(0, s.length() - 2));
            }
            return base * Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return base;
        }
    }
}
