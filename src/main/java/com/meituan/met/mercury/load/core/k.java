package com.meituan.met.mercury.load.core;

import android.content.Context;

/**
 * Entry of the DDD resource loader: init binds the app context and the host's config.
 */
public final class k {
    private static volatile Context context;
    private static volatile s config;

    private k() {
    }

    /** Init; a later call keeps the first config. */
    public static synchronized void h(Context ctx, s loaderConfig) {
        if (config != null) {
            return;
        }
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        config = loaderConfig;
    }

    public static s getConfig() {
        return config;
    }

    public static Context getContext() {
        return context;
    }
}
