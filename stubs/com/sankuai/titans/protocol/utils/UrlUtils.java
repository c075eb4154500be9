// Stand-in for the KNB/Titans web container SDK (outside code): URL helpers.
package com.sankuai.titans.protocol.utils;

import android.net.Uri;

public class UrlUtils {
    /** Drops the "token" query parameter (a user credential) from a URL. */
    public static String removeTokenInUrl(String url) {
        Uri uri = Uri.parse(url);
        if (!uri.isHierarchical() || uri.getQueryParameter("token") == null) {
            return url;
        }
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if ("token".equals(name)) {
                continue;
            }
            for (String value : uri.getQueryParameters(name)) {
                builder.appendQueryParameter(name, value);
            }
        }
        return builder.build().toString();
    }
}
