package com.meituan.msc.jse.bridge;

/**
 * A JS caller passed an invalid argument.
 */
public class JSApplicationIllegalArgumentException extends RuntimeException {
    public JSApplicationIllegalArgumentException(String message) {
        super(message);
    }

    public JSApplicationIllegalArgumentException(String message, Throwable cause) {
        super(message, cause);
    }
}
