/*
 * Mutable record of one lookup, filled in by the resolver and handed to listeners; the most recent
 * one is also kept statically for callers that poll.
 */
package com.meituan.android.httpdns;

import java.util.List;

/**
 * Report of one HTTP DNS lookup.
 */
public final class DnsEvent {
    /**
     * Volatile so that a lookup on one thread is visible to readers on another; only code in this
     * package can set it.
     */
    private static volatile DnsEvent latest;

    public String host;
    /** "cache", "httpdns" or "local". */
    public String source;
    public long cost;
    public String errorMessage;
    public String errorType;
    public List<String> ipv4;
    public List<String> ipv6;
    public String clientIp;

    /** The event of the last lookup, null before any. */
    public static DnsEvent latest() {
        return latest;
    }

    static void setLatest(DnsEvent event) {
        latest = event;
    }

    public java.util.Map<String, Object> toMap() {
        // HashMap keeps null values, so unset fields appear as keys mapped to null.
        java.util.Map<String, Object> map = new java.util.HashMap<>();
        map.put("host", host);
        map.put("source", source);
        map.put("cost", cost);
        map.put("ipv4", ipv4);
        map.put("ipv6", ipv6);
        map.put("clientIp", clientIp);
        map.put("errorMessage", errorMessage);
        map.put("errorType", errorType);
        return map;
    }

    /** Null-safe: nothing happens without an event. */
    public static void setErrorMessage(DnsEvent event, String message) {
        if (event != null) {
            event.errorMessage = message;
        }
    }

    public static void setErrorType(DnsEvent event, String type) {
        if (event != null) {
            event.errorType = type;
        }
    }
}
