/*
 * Tracks pending routes. removeExemptRoute acts only on a route in that set: it passes the route
 * to RouteRegistry.removeRoute, drops it from the set and returns true.
 */
package com.meituan.msc.modules.router;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 路由白名单管理
 */
public final class RouteWhitelist {

    public static volatile CopyOnWriteArraySet<String> pendingRoutes;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-3060271833425532189L);
        pendingRoutes = new CopyOnWriteArraySet<>();
        new HashMap<>();
    }

    public static boolean removeExemptRoute(String route) {
        // Null or empty input returns false.
        if (TextUtils.isEmpty(route)) return false;
        if (pendingRoutes.contains(route)) {
            RouteRegistry.removeRoute(route);
            pendingRoutes.remove(route);
            return true;
        }
        return false;
    }
}
