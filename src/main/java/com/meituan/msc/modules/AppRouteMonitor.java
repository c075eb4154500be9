package com.meituan.msc.modules;

import com.meituan.msc.modules.engine.MSCRuntime;

/**
 * Observer of app routes that a debug tool may install; none by default.
 */
public abstract class AppRouteMonitor {
    private static volatile AppRouteMonitor instance;

    public static AppRouteMonitor getInstance() {
        return instance;
    }

    public static void setInstance(AppRouteMonitor monitor) {
        instance = monitor;
    }

    public abstract void onAppRoute(MSCRuntime runtime, String routeParams, int pageId);
}
