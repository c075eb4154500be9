package com.meituan.android.risk.mtretrofit.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.risk.mtretrofit.MTRisk;
import com.meituan.android.risk.mtretrofit.bean.User;

import java.util.HashMap;
import java.util.Map;

/**
 * Common parameters and headers of requests under anti-crawl protection.
 */
public final class CommonParamUtils {
    /** Protected when the switch is on and the request is plain http(s). */
    public static boolean needIntercept(Context context, String url, String originHost) {
        if (context == null || TextUtils.isEmpty(url) || !MTRisk.check(context, MTRisk.NETWORK.MT)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /** url with the user credentials as query parameters (those already present are kept). */
    public static String appendCommonParams(Context context, String url, User honeyBee, User goldenToken) {
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        for (User user : new User[]{honeyBee, goldenToken}) {
            if (user != null && !TextUtils.isEmpty(user.value) && uri.getQueryParameter(user.name) == null) {
                builder.appendQueryParameter(user.name, user.value);
            }
        }
        return builder.build().toString();
    }

    /** Headers to set: the credentials the request does not carry yet. */
    public static Map<String, String> buildCommonHeaders(Context context, Map<String, String> headers, User honeyBee,
                                                         User goldenToken, int scene) {
        Map<String, String> result = new HashMap<>();
        for (User user : new User[]{honeyBee, goldenToken}) {
            if (user != null && !TextUtils.isEmpty(user.value) && (headers == null || !headers.containsKey(user.name))) {
                result.put(user.name, user.value);
            }
        }
        return result;
    }

    public static String formatHeaders(Map<String, String> common, Map<String, String> sign) {
        return "common=" + common + " sign=" + sign;
    }
}
