package com.meituan.android.common.weaver.impl.utils;

/**
 * The weaver's logger; its lines are not written in this build.
 */
public final class Logger {
    private static final Logger INSTANCE = new Logger();

    public static Logger getInstance() {
        return INSTANCE;
    }
}
