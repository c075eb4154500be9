package com.meituan.android.cipstorage;

/**
 * Storage error with a numeric code (1: no context to set up with).
 */
public class CIPRuntimeException extends RuntimeException {
    public final short code;

    public CIPRuntimeException(short code) {
        this(code, "CIPS error " + code);
    }

    public CIPRuntimeException(short code, String message) {
        super(message);
        this.code = code;
    }
}
