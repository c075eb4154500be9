package com.meituan.msc.modules.api;

import java.util.HashMap;
import java.util.Map;

/**
 * The 48-hour rule of system permission requests: an app may ask again only 48 hours after its
 * last allowed check.
 */
public final class ApiPermissionUtils {
    public static final long CHECK_INTERVAL_MS = 48L * 60 * 60 * 1000;
    private static final Map<String, Long> LAST_CHECK = new HashMap<>();

    private ApiPermissionUtils() {
    }

    /** True (and the time recorded) when the app's last allowed check is 48 hours old or more. */
    public static synchronized boolean isCheckAllowed(String appId) {
        long now = System.currentTimeMillis();
        Long last = LAST_CHECK.get(appId);
        if (last != null && now - last < CHECK_INTERVAL_MS) {
            return false;
        }
        LAST_CHECK.put(appId, now);
        return true;
    }
}
