/*
 * Holds the preload switches of the process in a single instance, and the static getters read its
 * fields. On by default: CSS parsing on load, the package check, the package check report and the
 * base package preload. Off by default: the CSS pre-parse switches, the sub-thread pre-parse and
 * the WebView preload. No app id is enabled until one is added.
 */
package com.meituan.msc.modules.preload;

import java.util.HashSet;
import java.util.Set;

/**
 * Preload switches of the MSC container, with their defaults: the Java paths (no sub-thread CSS
 * pre-parse, no WebView preload) are on.
 */
public final class MSCHornPreloadConfig {
    private static final MSCHornPreloadConfig INSTANCE = new MSCHornPreloadConfig();

    /**
     * Starts empty, so isPreloadEnabled returns false for every app until ids are added.
     */
    public final Set<String> preloadAppIds = new HashSet<>();
    public boolean disablePreParseCss;
    public boolean skipPreParseCss;
    public boolean preParseCss;
    public boolean parseCssOnLoad = true;
    public boolean subThreadPreParse;
    public boolean checkPackageInvalid = true;
    public boolean packageCheckReport = true;
    public boolean webViewPreload;
    public boolean preloadBasePackage = true;
    /**
     * This value is in seconds, but BasePreloadManager.preloadBase takes milliseconds: the default
     * of 30 would be passed there as 30000.
     */
    public long basePreloadTimeoutSeconds = 30;

    public static MSCHornPreloadConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The app id must match exactly; a null id matches nothing unless null was added to the set.
     */
    public boolean isPreloadEnabled(String appId) {
        return preloadAppIds.contains(appId);
    }

    public static boolean disablePreParseCss() {
        return INSTANCE.disablePreParseCss;
    }

    public static boolean skipPreParseCss() {
        return INSTANCE.skipPreParseCss;
    }

    public static boolean isPreParseCssEnabled() {
        return INSTANCE.preParseCss;
    }

    public static boolean isParseCssOnLoadEnabled() {
        return INSTANCE.parseCssOnLoad;
    }

    public static boolean isSubThreadPreParse() {
        return INSTANCE.subThreadPreParse;
    }

    public static boolean isCheckPackageInvalidEnabled() {
        return INSTANCE.checkPackageInvalid;
    }

    public static boolean enablePackageCheckReport() {
        return INSTANCE.packageCheckReport;
    }

    public static boolean enableWebViewPreload() {
        return INSTANCE.webViewPreload;
    }

    public static boolean enablePreloadBasePackage() {
        return INSTANCE.preloadBasePackage;
    }

    public static long getBasePreloadTimeoutSeconds() {
        return INSTANCE.basePreloadTimeoutSeconds;
    }
}
