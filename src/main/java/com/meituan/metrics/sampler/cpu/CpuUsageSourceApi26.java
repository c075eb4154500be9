package com.meituan.metrics.sampler.cpu;

import android.os.Process;
import android.os.SystemClock;

/**
 * From API 26 /proc/stat is closed to apps, so the rate is this process's CPU time over the wall
 * time since the previous reading, divided by the cores.
 */
public final class CpuUsageSourceApi26 implements CpuUsageSource {
    private long lastCpuTime = -1;
    private long lastWallTime;

    @Override
    public synchronized double readCpuRate() {
        long cpuTime = Process.getElapsedCpuTime();
        long wallTime = SystemClock.elapsedRealtime();
        double rate = -1;
        if (lastCpuTime >= 0 && wallTime > lastWallTime) {
            int cores = Math.max(1, Runtime.getRuntime().availableProcessors());
            rate = 100.0 * (cpuTime - lastCpuTime) / (wallTime - lastWallTime) / cores;
        }
        lastCpuTime = cpuTime;
        lastWallTime = wallTime;
        return rate;
    }
}
