/*
 * Holds one server answer. Gson fills the fields by their names; expireTime is transient, so Gson
 * neither reads nor writes it, and it must be set separately.
 */
package com.meituan.android.httpdns;

import java.util.List;

/**
 * One answer of the HTTP DNS server, read with Gson.
 */
public final class DnsRecord {
    private String state;
    private String detail;
    private String domain;
    private long ttl;
    private List<String> ipv4;
    private List<String> ipv6;
    private String clientIP;
    /**
     * An absolute time compared with System.currentTimeMillis by DnsCache; left at 0, the record
     * counts as expired.
     */
    private transient long expireTime;

    public String getState() {
        return state;
    }

    public String getDetail() {
        return detail;
    }

    public String getDomain() {
        return domain;
    }

    /** Seconds. */
    public long getTtl() {
        return ttl;
    }

    public List<String> getIpv4() {
        return ipv4;
    }

    public List<String> getIpv6() {
        return ipv6;
    }

    public String getClientIP() {
        return clientIP;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
