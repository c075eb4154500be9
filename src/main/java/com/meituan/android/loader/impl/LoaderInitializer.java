package com.meituan.android.loader.impl;

import android.content.Context;

import com.meituan.android.loader.DynLoader;

/**
 * Init steps of the dynamic loader, in the order the app calls them: setDebug, enableDownload, setup, finishInit.
 */
public final class LoaderInitializer {
    public static void setDebug(boolean debug) {
        LoaderEnv.debug = debug;
    }

    /** Allows downloads of missing libraries. */
    public static void enableDownload() {
        LoaderEnv.downloadEnabled = true;
    }

    public static void setup(Context context, LoaderConfigProvider provider) {
        LoaderEnv.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        LoaderEnv.provider = provider;
    }

    /** Ends init: listeners added through DynLoader.addLoadListener run now. */
    public static void finishInit() {
        DynLoader.onInitFinished();
    }
}
