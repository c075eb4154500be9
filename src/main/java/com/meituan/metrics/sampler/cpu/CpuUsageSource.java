package com.meituan.metrics.sampler.cpu;

/**
 * Gives the CPU use of this process since the previous reading, in percent; a negative value
 * means it cannot be read.
 */
public interface CpuUsageSource {
    double readCpuRate() throws Throwable;
}
