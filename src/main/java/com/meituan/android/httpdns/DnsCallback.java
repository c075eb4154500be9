package com.meituan.android.httpdns;

/**
 * Keeps the answers of the HTTP DNS server.
 */
public interface DnsCallback {
    /** A valid (not expired) answer for host, or null. */
    DnsRecord get(String host);

    void put(String host, DnsRecord record);
}
