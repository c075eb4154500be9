/*
 * parseColor trims and lowercases the text, then tries transparent, hex, the rgb functions and
 * finally Android's color names; parseColorOrDefault turns any failure into a fallback.
 */
package com.meituan.msc.common.utils;

import android.graphics.Color;

/**
 * CSS 颜色文本解析：#rgb、#rgba、#rrggbb、#rrggbbaa、rgb()/rgba()、transparent 与颜色名
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /** 解析失败时抛 IllegalArgumentException */
    public static int parseColor(String value) {
        if (value == null) {
            throw new IllegalArgumentException("color is null");
        }
        String s = value.trim().toLowerCase();
        if ("transparent".equals(s)) {
            return Color.TRANSPARENT;
        }
        if (s.startsWith("#")) {
            String hex = s.substring(1);
            // Short forms double each digit: "#f80" becomes "ff8800" and "#f808" becomes
            // "ff880088", which then take the paths below.
            if (hex.length() == 3 || hex.length() == 4) {
                StringBuilder sb = new StringBuilder();
                for (char c : hex.toCharArray()) {
                    sb.append(c).append(c);
                }
                hex = sb.toString();
            }
            if (hex.length() == 6) {
                // Six digits get full opacity: "ff8800" gives 0xFFFF8800.
                return (int) (0xFF000000L | Long.parseLong(hex, 16));
            }
            if (hex.length() == 8) {
                // CSS 的 #rrggbbaa：透明度在最后
                long rgba = Long.parseLong(hex, 16);
                // Moves alpha from the last byte to the top: "ff880080" gives 0x80 << 24 |
                // 0xFF8800 = 0x80FF8800.
                return (int) (((rgba & 0xFF) << 24) | (rgba >> 8));
            }
            throw new IllegalArgumentException("Unknown color: " + value);
        }
        if (s.startsWith("rgb")) {
            int open = s.indexOf('(');
            int close = s.lastIndexOf(')');
            if (open < 0 || close < open) {
                throw new IllegalArgumentException("Unknown color: " + value);
            }
            // Non-hex digits in the hex branch make Long.parseLong throw NumberFormatException,
            // which is an IllegalArgumentException.
            String[] parts = s.substring(open + 1, close).split(",");
            if (parts.length < 3) {
                throw new IllegalArgumentException("Unknown color: " + value);
            }
            int r = Math.round(Float.parseFloat(parts[0].trim()));
            int g = Math.round(Float.parseFloat(parts[1].trim()));
            int b = Math.round(Float.parseFloat(parts[2].trim()));
            // Alpha is read as a 0–1 fraction: "rgba(255,0,0,0.5)" gives round(127.5) = 128.
            int a = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
            return Color.argb(a, r, g, b);
        }
        // Unknown names make Color.parseColor throw IllegalArgumentException.
        return Color.parseColor(s);
    }

    /** 解析失败时返回 defaultColor */
    public static int parseColorOrDefault(String value, int defaultColor) {
        try {
            return parseColor(value);
        } catch (RuntimeException e) {
            return defaultColor;
        }
    }
}
