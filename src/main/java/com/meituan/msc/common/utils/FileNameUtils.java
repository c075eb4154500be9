package com.meituan.msc.common.utils;

/**
 * Names of files in paths.
 */
public final class FileNameUtils {
    private FileNameUtils() {
    }

    /** The last segment of the path, without a query; null for null. */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        int query = path.indexOf('?');
        String p = query >= 0 ? path.substring(0, query) : path;
        return p.substring(p.lastIndexOf('/') + 1);
    }
}
