package com.dianping.nvnetwork;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Facts gathered about a request while it is routed, by request id.
 */
public final class RequestStatistics {

    private static final Map<String, RequestStatistics> RECORDS = new ConcurrentHashMap<>();

    /** whether UDP (QUIC) was usable when the request was routed */
    public volatile boolean udpOk;

    public static RequestStatistics get(String reqId) {
        RequestStatistics stats = RECORDS.get(reqId);
        if (stats == null) {
            stats = new RequestStatistics();
            RECORDS.put(reqId, stats);
        }
        return stats;
    }
}
