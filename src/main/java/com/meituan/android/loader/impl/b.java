package com.meituan.android.loader.impl;

import android.content.Context;

import com.meituan.android.loader.DynLoader;

/**
 * Init steps of the dynamic loader, in the order the app calls them: a, k, d, n.
 */
public final class b {
    public static void a(boolean debug) {
        LoaderEnv.debug = debug;
    }

    /** Allows downloads of missing libraries. */
    public static void k() {
        LoaderEnv.downloadEnabled = true;
    }

    public static void d(Context context, i provider) {
        LoaderEnv.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        LoaderEnv.provider = provider;
    }

    /** Ends init: listeners added through DynLoader.addLoadListener run now. */
    public static void n() {
        DynLoader.onInitFinished();
    }
}
