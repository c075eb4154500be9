package com.meituan.metrics.sampler.cpu;

import android.os.SystemClock;

import com.sankuai.common.utils.CloseUtils;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * From API 26 /proc/stat is closed to apps, so the rate is this process's CPU time (fields 13-16
 * of /proc/self/stat, which stays readable) over the wall time since the previous reading,
 * divided by the cores. The first reading only takes the baseline and answers 0, as
 * ProcessCpuUsageSource's does.
 */
public final class CpuUsageSourceApi26 implements CpuUsageSource {
    /** /proc counts CPU time in USER_HZ ticks, 100 a second. */
    private static final long MILLIS_PER_TICK = 10;
    private long lastCpuTime = -1;
    private long lastWallTime;

    @Override
    public synchronized double readCpuRate() throws Throwable {
        long cpuTime = readProcessCpuMillis();
        long wallTime = SystemClock.elapsedRealtime();
        if (cpuTime < 0 || (lastCpuTime >= 0 && wallTime <= lastWallTime)) {
            return -1;
        }
        double rate = 0;
        if (lastCpuTime >= 0) {
            int cores = Math.max(1, Runtime.getRuntime().availableProcessors());
            rate = 100.0 * (cpuTime - lastCpuTime) / (wallTime - lastWallTime) / cores;
        }
        lastCpuTime = cpuTime;
        lastWallTime = wallTime;
        return rate;
    }

    /** utime, stime, cutime and cstime of this process in milliseconds; -1 on a short line. */
    private static long readProcessCpuMillis() throws Throwable {
        BufferedReader reader = new BufferedReader(new FileReader("/proc/self/stat"), 1000);
        try {
            String line = reader.readLine();
            long jiffies = line == null ? -1 : ProcessCpuUsageSource.processJiffies(line);
            return jiffies < 0 ? -1 : jiffies * MILLIS_PER_TICK;
        } finally {
            CloseUtils.closeQuietly(reader);
        }
    }
}
