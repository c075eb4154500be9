package com.meituan.met.mercury.load.core;

import android.content.Context;

/**
 * Entry of the DDD resource loader: init binds the app context and the host's config.
 */
public final class DDLoader {
    private static volatile Context context;
    private static volatile DDLoaderConfig config;

    private DDLoader() {
    }

    /** Init; a later call keeps the first config. */
    public static synchronized void init(Context ctx, DDLoaderConfig loaderConfig) {
        if (config != null) {
            return;
        }
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        config = loaderConfig;
    }

    public static DDLoaderConfig getConfig() {
        return config;
    }

    public static Context getContext() {
        return context;
    }
}
