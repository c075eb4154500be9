package com.sankuai.meituan.mapsdk.internal;

/**
 * The map search server's base URL; a setting, so it can point at another server (tests use a
 * local one).
 */
public final class HostConfig {
    private static volatile String baseUrl = "https://mapsearch.example/";

    private HostConfig() {
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url.endsWith("/") ? url : url + "/";
    }
}
