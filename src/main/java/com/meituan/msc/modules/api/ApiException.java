package com.meituan.msc.modules.api;

/**
 * Failure of an MSC API with its error code (e.g. 800000500 runtime exists, 800000200 preload failed).
 */
public class ApiException extends Exception {
    private final int errorCode;

    public ApiException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public ApiException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
