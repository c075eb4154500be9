package com.sankuai.common.utils;

import android.graphics.Color;
import android.text.TextUtils;

/** Colour parsing with a fallback. */
public final class ColorUtils {
    private ColorUtils() {
    }

    /** The colour of a "#RRGGBB"/"#AARRGGBB" string, or def when it is empty or invalid. */
    public static int parseColor(String color, int def) {
        if (TextUtils.isEmpty(color)) {
            return def;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return def;
        }
    }
}
