package com.meituan.android.httpdns;

/**
 * Settings of the HTTP DNS resolver: the server (a setting, so tests use a local one), whether it
 * is used, and its timeout.
 */
public final class DnsConfig2 {
    public static final DnsConfig2 DEFAULT = new DnsConfig2("https://httpdns.example/d", true, 3000);

    public volatile String serverUrl;
    public volatile boolean enabled;
    public final int timeoutMillis;

    public DnsConfig2(String serverUrl, boolean enabled, int timeoutMillis) {
        this.serverUrl = serverUrl;
        this.enabled = enabled;
        this.timeoutMillis = timeoutMillis;
    }
}
