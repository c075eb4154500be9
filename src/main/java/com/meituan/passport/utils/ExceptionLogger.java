package com.meituan.passport.utils;

/** Logs a throwable that a passport flow caught and went on from. */
public final class ExceptionLogger {
    private ExceptionLogger() {
    }

    public static void log(Throwable throwable) {
        if (throwable != null) {
            LogUtils.logError("passport.exception", throwable.getClass().getName(), String.valueOf(throwable.getMessage()));
        }
    }
}
