package com.meituan.android.yoda.util;

import android.content.Context;

/** Resources of the verification pages, read through the application context. */
public final class ResUtil {
    private static Context context;

    private ResUtil() {
    }

    public static void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext();
        }
    }

    public static String getString(int resId) {
        return context == null ? "" : context.getString(resId);
    }
}
