package com.meituan.msc.jse.bridge;

import com.meituan.msc.modules.reporter.MSCLogger;

/**
 * Reports errors that must not crash the app.
 */
public final class ReactSoftException {
    private ReactSoftException() {
    }

    public static void logSoftException(String category, Throwable cause) {
        MSCLogger.error("ReactSoftException", category, cause);
    }
}
