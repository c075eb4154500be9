/*
 * Closes any number of streams, skipping nulls and swallowing IOException.
 */
package com.meituan.msi.util;

import java.io.Closeable;
import java.io.IOException;

public final class StreamUtils {
    private StreamUtils() {
    }

    public static void closeQuietly(Closeable... closeables) {
        // Each close is tried on its own, so one failure still lets the remaining streams close.
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                    // nothing to do
                }
            }
        }
    }
}
