package com.meituan.msc.common.utils;

/**
 * Page path helpers.
 */
public final class PathUtil {
    private PathUtil() {
    }

    /** The page part of a url: no query, no leading slash, no ".html" (null stays null). */
    public static String getPath(String url) {
        if (url == null) {
            return null;
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        if (path.endsWith(".html")) {
            path = path.substring(0, path.length() - 5);
        }
        return path;
    }
}
