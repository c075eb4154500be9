/*
 * Sends each metric event as a Babel log on the general channel and keeps the last 100 events in a
 * synchronized list, dropping the oldest first.
 */
package com.meituan.metrics.cache;

import com.meituan.android.common.kitefly.Log;
import com.meituan.metrics.model.MetricsEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Sends metric events as Babel logs and keeps the latest ones.
 */
public final class MetricsCacheManager {
    private static final int MAX_EVENTS = 100;
    private static final MetricsCacheManager INSTANCE = new MetricsCacheManager();
    public final List<MetricsEvent> events = Collections.synchronizedList(new ArrayList<MetricsEvent>());

    public static MetricsCacheManager getInstance() {
        return INSTANCE;
    }

    public void addEvent(MetricsEvent event) {
        if (event == null) {
            return;
        }
        // The size check, removal and add share one lock so concurrent adds cannot push the list
        // past 100; the 101st event first removes index 0.
        synchronized (events) {
            if (events.size() >= MAX_EVENTS) {
                events.remove(0);
            }
            events.add(event);
        }
        com.meituan.android.common.babel.a.d(new Log.Builder("").tag(event.getName()).value(event.getScore())
                .optional(event.extras).generalChannelStatus(true).build());
    }
}
