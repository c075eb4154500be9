package com.meituan.msc.common.config;

/**
 * Switches of the MSC container.
 */
public final class MSCConfig {
    public static final Config config = new Config();

    public static final class Config {
        /** Route mapping picks primary/secondary targets by the newer rules. */
        public boolean enableNewRouteMapping = true;
        /** After route mapping the launch path is checked against the app's pages (PathCheckTask). */
        public boolean enableRouteMappingFix = true;
        public boolean debugApk;
    }

    private MSCConfig() {
    }

    public static boolean isNewRouteMappingEnabled() {
        return config.enableNewRouteMapping;
    }

    public static boolean isRouteMappingFixEnabled() {
        return config.enableRouteMappingFix;
    }

    public static boolean usePathCheck() {
        return config.enableRouteMappingFix;
    }

    public static boolean isDebugApk() {
        return config.debugApk;
    }
}
