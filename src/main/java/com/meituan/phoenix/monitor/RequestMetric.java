/*
 * Holds the outcome of one fallback request and reuses instances through a static pool. obtain
 * takes the most recently recycled metric or builds a new one, and recycle resets every field and
 * list before offering the instance back. A metric must not be touched after recycle, since the
 * next obtain may hand it to another request.
 */
package com.meituan.phoenix.monitor;

import java.util.ArrayList;
import java.util.List;

/**
 * What one fallback request did: the hosts tried, their costs and errors, and the host that
 * answered. Instances are pooled.
 */
public final class RequestMetric {
    /**
     * At most 8 idle metrics are kept; recycle drops any beyond that.
     */
    private static final int POOL_SIZE = 8;
    private static final List<RequestMetric> pool = new ArrayList<>();

    public long startTime;
    public int retryCode;
    public String originHost;
    public String url;
    public String key;
    public String configId;
    public int requestCount;
    public String successHost;
    public boolean success;
    public long totalTime;
    public final List<Long> costTimes = new ArrayList<>();
    public final List<String> failedHosts = new ArrayList<>();
    public final List<Integer> errorCodes = new ArrayList<>();

    private RequestMetric() {
    }

    public static RequestMetric obtain() {
        synchronized (pool) {
            if (!pool.isEmpty()) {
                return pool.remove(pool.size() - 1);
            }
        }
        // Built outside the lock, so an empty pool only costs an allocation.
        return new RequestMetric();
    }

    public void recycle() {
        startTime = 0;
        retryCode = 0;
        originHost = null;
        url = null;
        key = null;
        configId = null;
        requestCount = 0;
        successHost = null;
        success = false;
        totalTime = 0;
        costTimes.clear();
        failedHosts.clear();
        errorCodes.clear();
        // Fields are reset before the lock is taken, so a pooled metric is blank when obtain
        // returns it.
        synchronized (pool) {
            if (pool.size() < POOL_SIZE) {
                pool.add(this);
            }
        }
    }
}
