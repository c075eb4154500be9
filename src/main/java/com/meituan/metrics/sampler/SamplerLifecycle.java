/*
 * Declares the start, stop and sample steps a sampler implements.
 */
package com.meituan.metrics.sampler;

public interface SamplerLifecycle {
    void start();
    void stop();
    void sample();
}
