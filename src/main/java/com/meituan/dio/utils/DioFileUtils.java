package com.meituan.dio.utils;

import java.io.File;

/**
 * File helpers for archives.
 */
public final class DioFileUtils {
    private DioFileUtils() {
    }

    /** Marks the file as used now. */
    public static void updateAccessTime(File file) {
        if (file != null && file.exists()) {
            file.setLastModified(System.currentTimeMillis());
        }
    }
}
