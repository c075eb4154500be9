package com.meituan.msc.modules.devtools;

import com.meituan.msc.modules.reporter.MSCLogger;

/**
 * Handles throwables that a debug build would rather see: they are logged and, when
 * throwOnError is set (tests, debug tools), rethrown.
 */
public final class DebugHelper {
    public static volatile boolean throwOnError;
    /** Set while a debugger is attached to the JS engine. */
    public static volatile boolean isEnabled;

    private DebugHelper() {
    }

    public static void handleThrowable(Throwable throwable) {
        MSCLogger.error("DebugHelper", throwable);
        if (throwOnError) {
            if (throwable instanceof RuntimeException) {
                throw (RuntimeException) throwable;
            }
            throw new RuntimeException(throwable);
        }
    }
}
