package com.meituan.android.httpdns;

import java.util.List;

/**
 * Report of one HTTP DNS lookup.
 */
public final class DnsEvent {
    public String errorMessage;
    public String errorType;
    public List<String> ipv4;
    public List<String> ipv6;
    public String clientIp;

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
