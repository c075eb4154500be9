package com.sankuai.kga.push;

import android.net.Uri;
import android.text.TextUtils;
import com.sankuai.kga.util.KgaLogger;

/**
 * Turns the url of a push message into one this app opens: web pages go to the KNB web container
 * (appscheme://app.example/web?url=...), app links stay as they are.
 */
public final class UrlTransferFactory {
    public static final String WEB_CONTAINER_URI = "appscheme://app.example/web";

    /** Never throws; returns "" when the url cannot be used. */
    public static String processUrlSafely(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return "";
            }
            String scheme = Uri.parse(url).getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                return Uri.parse(WEB_CONTAINER_URI).buildUpon().appendQueryParameter("url", url).build().toString();
            }
            return TextUtils.isEmpty(scheme) ? "" : url;
        } catch (Exception e) {
            KgaLogger.logError("UrlTransferFactory", "processUrlSafely " + e.getMessage());
            return "";
        }
    }
}
