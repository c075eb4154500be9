package com.dianping.nvtunnelkit.utils;

import android.content.Context;

/**
 * The application context of the tunnel kit, set once at init.
 */
public final class ContextUtils {

    private static volatile Context context;

    private ContextUtils() {
    }

    public static void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static Context getContext() {
        return context;
    }
}
