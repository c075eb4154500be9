package com.meituan.msc.modules.reporter;

import java.util.Map;

/**
 * Errors of a runtime, with their MSC error code (and the runtime's info when given).
 */
public final class ErrorReporter {
    public volatile int lastErrorCode;

    /** A failure with no MSC error code of its own. */
    public void handleException(Throwable error) {
        reportError(0, error);
    }

    public void reportError(int code, Throwable error) {
        reportErrorWithInfo(null, code, error);
    }

    public void reportErrorWithInfo(Map<String, Object> runtimeInfo, int code, Throwable error) {
        lastErrorCode = code;
        MSCLogger.error("ErrorReporter", error, "error", code, runtimeInfo);
    }
}
