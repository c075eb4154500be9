package com.meituan.android.loader.impl;

import android.content.Context;

/**
 * State of the dynamic loader set by its init (LoaderInitializer).
 */
public final class LoaderEnv {
    public static volatile Context appContext;
    public static volatile LoaderConfigProvider provider;
    public static volatile boolean debug;
    public static volatile boolean downloadEnabled;
    public static volatile boolean initFinished;
}
