package com.meituan.android.httpdns;

/**
 * HTTP DNS config: settings of the HTTP DNS resolver: the server (a setting, so tests use a local
 * one), whether it is used, and its timeout.
 */
public final class DnsConfig {
    public static final DnsConfig DEFAULT = new DnsConfig("https://httpdns.example/d", true, 3000);

    public volatile String serverUrl;
    public volatile boolean enabled;
    public final int timeoutMillis;

    public DnsConfig(String serverUrl, boolean enabled, int timeoutMillis) {
        this.serverUrl = serverUrl;
        this.enabled = enabled;
        this.timeoutMillis = timeoutMillis;
    }

    /** The Horn "httpdns_sdk" config, read with Gson. */
    public static final class DnsConfigInfo {
        public boolean enable;
    }
}
