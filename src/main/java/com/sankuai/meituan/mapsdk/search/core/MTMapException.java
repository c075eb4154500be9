package com.sankuai.meituan.mapsdk.search.core;

/**
 * A failed search: a transport error or the server's error status.
 */
public class MTMapException extends Exception {
    private final int errorCode;

    public MTMapException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
