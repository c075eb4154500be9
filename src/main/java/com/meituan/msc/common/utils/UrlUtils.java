package com.meituan.msc.common.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Parts of page paths and URLs.
 */
public final class UrlUtils {
    private UrlUtils() {
    }

    /** The path without its query. */
    public static String getPurePath(String path) {
        if (path == null) {
            return null;
        }
        int index = path.indexOf('?');
        return index >= 0 ? path.substring(0, index) : path;
    }

    /** The query of a path or URL (without '?'); "" when it has none. */
    public static String getQuery(String url) {
        if (url == null) {
            return "";
        }
        int index = url.indexOf('?');
        return index >= 0 ? url.substring(index + 1) : "";
    }

    /** The decoded query parameters of a path or URL (first value of each name). */
    public static Map<String, String> parseQueryParams(String url) {
        Map<String, String> params = new HashMap<>();
        String query = getQuery(url);
        if (TextUtils.isEmpty(query)) {
            return params;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = Uri.decode(eq >= 0 ? pair.substring(0, eq) : pair);
            if (!params.containsKey(name)) {
                params.put(name, eq >= 0 ? Uri.decode(pair.substring(eq + 1)) : "");
            }
        }
        return params;
    }
}
