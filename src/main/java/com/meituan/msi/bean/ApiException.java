package com.meituan.msi.bean;

import com.meituan.msi.api.ErrorCodes;

/**
 * Thrown by an API method to reply with an error; ApiPortal turns it into the error response.
 */
public class ApiException extends Exception {
    public final int errorType;
    public final int errorCode;

    public ApiException(String message, int errorType, int errorCode) {
        super(message);
        this.errorType = errorType;
        this.errorCode = errorCode;
    }

    public ApiException(String message, ErrorCodes error) {
        this(message, error.type, error.code);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getErrorType() {
        return errorType;
    }
}
