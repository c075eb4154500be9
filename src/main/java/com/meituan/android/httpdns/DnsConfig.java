package com.meituan.android.httpdns;

/**
 * HTTP DNS config.
 */
public final class DnsConfig {
    /** The Horn "httpdns_sdk" config, read with Gson. */
    public static final class DnsConfigInfo {
        public boolean enable;
    }
}
