/*
 * Closes a stream quietly by delegating to CloseUtils.closeQuietly, which ignores null.
 */
package com.sankuai.common.utils;

import java.io.Closeable;

/**
 * Stream helpers.
 */
public final class StreamHelper {
    private StreamHelper() {
    }

    public static void closeQuietly(Closeable closeable) {
        CloseUtils.closeQuietly(closeable);
    }
}
