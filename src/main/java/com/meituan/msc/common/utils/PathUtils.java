package com.meituan.msc.common.utils;

/**
 * Page paths.
 */
public final class PathUtils {
    private PathUtils() {
    }

    /** The page of a path: no leading slash, no query, no ".html". */
    public static String normalize(String path) {
        return PathUtil.getPath(path);
    }
}
