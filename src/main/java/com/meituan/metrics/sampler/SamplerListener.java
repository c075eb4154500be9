package com.meituan.metrics.sampler;

/**
 * A monitor that samples alongside the metrics samplers.
 */
public interface SamplerListener {
}
