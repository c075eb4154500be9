package com.dianping.nvnetwork.mol;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Requests sent over the tunnel and waiting for their answer, by trace id.
 */
public final class RPCTask {

    public static final Map<String, Long> pending = new ConcurrentHashMap<>();

    private RPCTask() {
    }

    public static void removeReq(String traceId) {
        if (traceId != null) {
            pending.remove(traceId);
        }
    }
}
