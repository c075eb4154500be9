package com.sankuai.ehcore.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * URL helpers of the EH core.
 */
public final class UrlUtils {
    /** The page URL of a container URI (its "url" query parameter), else the URI itself; "" for none. */
    public static String getPageUrl(String containerUri) {
        if (TextUtils.isEmpty(containerUri)) {
            return "";
        }
        Uri uri = Uri.parse(containerUri);
        String url = uri.isHierarchical() ? uri.getQueryParameter("url") : null;
        return TextUtils.isEmpty(url) ? containerUri : url;
    }
}
