package com.meituan.android.cipstorage;

import java.io.File;

/**
 * Sizes of storage files.
 */
public final class FileSizeUtils {
    /** Bytes of a file, or of everything under a directory; 0 when absent. */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += getFileSize(child);
            }
        }
        return total;
    }
}
