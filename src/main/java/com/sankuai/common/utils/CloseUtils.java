/*
 * Closes a Closeable and swallows any Exception from close, runtime ones included; a null argument
 * does nothing.
 */
package com.sankuai.common.utils;

import java.io.Closeable;

/**
 * Closes streams and channels, ignoring failures.
 */
public final class CloseUtils {
    private CloseUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
