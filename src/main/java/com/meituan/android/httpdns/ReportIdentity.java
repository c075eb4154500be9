package com.meituan.android.httpdns;

/**
 * Identity attached to the HTTP DNS reports.
 */
public final class ReportIdentity {
    public static volatile String deviceId;
    public static volatile String token;

    public static void init(String dpId, String userToken) {
        deviceId = dpId;
        token = userToken;
    }
}
