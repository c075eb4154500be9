package com.meituan.msc.modules.apploader.events;

/**
 * Failure of an app launch step, with the MSC error code that the container shows and reports.
 */
public class AppLoadException extends Exception {
    private final int errorCode;

    public AppLoadException(int errorCode, String message) {
        this(errorCode, message, null);
    }

    public AppLoadException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
