package com.meituan.msi.api;

/**
 * The error a wrapped callback reports when its caller fails without one.
 */
public final class MsiErrorInfo {
    public final ErrorCodes error;

    private MsiErrorInfo(ErrorCodes error) {
        this.error = error;
    }

    public static MsiErrorInfo of(int code) {
        return new MsiErrorInfo(ErrorCodes.of(code));
    }
}
