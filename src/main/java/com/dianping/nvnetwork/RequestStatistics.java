package com.dianping.nvnetwork;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Facts gathered about a request while it is routed, by request id.
 */
public final class RequestStatistics {

    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
    private static final Map<String, RequestStatistics> RECORDS = new ConcurrentHashMap<>();

    /** whether UDP (QUIC) was usable when the request was routed */
    public volatile boolean udpOk;
    /** other facts by key, such as "ec", the tunnel's error code */
    public final Map<String, Object> values = new ConcurrentHashMap<>();

    public static synchronized RequestStatistics get(String reqId) {
        RequestStatistics stats = RECORDS.get(reqId);
        if (stats == null) {
            stats = new RequestStatistics();
            RECORDS.put(reqId, stats);
        }
        return stats;
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }
}
