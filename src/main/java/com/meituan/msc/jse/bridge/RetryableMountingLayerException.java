package com.meituan.msc.jse.bridge;

/**
 * A view operation that failed but may succeed when tried again.
 */
public class RetryableMountingLayerException extends RuntimeException {
    public RetryableMountingLayerException(String message) {
        super(message);
    }

    public RetryableMountingLayerException(String message, Throwable cause) {
        super(message, cause);
    }
}
