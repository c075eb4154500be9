package com.meituan.metrics.sampler.fps;

/**
 * Marks an activity or fragment whose frame rate is measured.
 */
public interface FpsTarget {
}
