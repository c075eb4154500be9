package com.meituan.metrics.interceptor;

import com.meituan.metrics.model.MetricsEvent;

/**
 * An interceptor that also sees events sent in a batch.
 */
public interface BatchInterceptor extends MetricsInterceptor {
    void dispatchBatch(MetricsEvent event);
}
