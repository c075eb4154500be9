package com.meituan.metrics.interceptor;

import com.meituan.metrics.model.MetricsEvent;

/**
 * Sees each metric event when it starts and when it ends.
 */
public interface MetricsInterceptor {
    void dispatchStart(MetricsEvent event);

    void dispatchEnd(MetricsEvent event);
}
