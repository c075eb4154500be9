package com.meituan.metrics.laggy;

import java.util.List;

/**
 * Told of main-thread stalls.
 */
public interface LaggyListener {
    void onLaggy(long count, String tag, String message, List<LaggyRecord> records);
}
