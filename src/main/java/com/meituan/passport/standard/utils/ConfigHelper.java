package com.meituan.passport.standard.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The switches of the passport interceptors (server config): on/off, the hosts they watch (all
 * hosts while the list is empty) and whether the token header is matched by value.
 */
public final class ConfigHelper {
    public static volatile boolean enabled = true;
    public static volatile boolean headerMatchEnabled = true;
    public static volatile List<String> hosts = new ArrayList<>();

    private ConfigHelper() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isHeaderMatchEnabled() {
        return headerMatchEnabled;
    }

    public static boolean isUrlInScope(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        List<String> list = hosts;
        if (list == null || list.isEmpty()) {
            return true;
        }
        String host = Uri.parse(url).getHost();
        return host != null && list.contains(host);
    }
}
