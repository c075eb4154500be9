package com.meituan.passport;

/**
 * Settings of the passport SDK that the app gives at start (cyber-identity app data, recommend
 * login switches). Unset values are empty, so the cyber-identity login does not start.
 */
public final class PassportConfig {
    private static volatile String cyberIdentityAppName = "";
    private static volatile String cyberIdentityAppId = "";
    private static volatile String cyberIdentityOrgId = "";
    private static volatile boolean recommendLoginClosed;
    private static volatile boolean multiRecommendLoginClosed;

    private PassportConfig() {
    }

    public static void setCyberIdentity(String appName, String appId, String orgId) {
        cyberIdentityAppName = appName;
        cyberIdentityAppId = appId;
        cyberIdentityOrgId = orgId;
    }

    public static String getCyberIdentityAppName() {
        return cyberIdentityAppName;
    }

    public static String getCyberIdentityAppId() {
        return cyberIdentityAppId;
    }

    public static String getCyberIdentityOrgId() {
        return cyberIdentityOrgId;
    }

    /** The whole checkbox area (not only the agreement row) ticks the agreement box. */
    public static volatile boolean checkboxAreaClickable = true;

    /** The bind pages use the centered layout (their own tips view). */
    public static volatile boolean centerLayout;

    public static boolean isCenterLayout() {
        return centerLayout;
    }

    public static boolean isCheckboxAreaClickable() {
        return checkboxAreaClickable;
    }

    public static boolean isRecommendLoginClosed() {
        return recommendLoginClosed;
    }

    public static void setRecommendLoginClosed(boolean closed) {
        recommendLoginClosed = closed;
    }

    public static boolean isMultiRecommendLoginClosed() {
        return multiRecommendLoginClosed;
    }

    public static void setMultiRecommendLoginClosed(boolean closed) {
        multiRecommendLoginClosed = closed;
    }
}
