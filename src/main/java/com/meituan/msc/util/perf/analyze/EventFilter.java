package com.meituan.msc.util.perf.analyze;

/**
 * Picks the perf events that an analysis looks at.
 */
public interface EventFilter {
    boolean accept(Object event);
}
