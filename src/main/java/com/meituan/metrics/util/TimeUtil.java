package com.meituan.metrics.util;

import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.system.Os;
import android.system.OsConstants;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Clocks of the metrics reports.
 */
public final class TimeUtil {
    private TimeUtil() {
    }

    /** Elapsed-realtime of the first fallback; loaded only when /proc/self/stat cannot be read. */
    private static final class FallbackStart {
        static final long ELAPSED = SystemClock.elapsedRealtime();
    }

    private static long readProcStartElapsed() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/self/stat"));
            try {
                String stat = reader.readLine();
                String[] fields = stat.substring(stat.lastIndexOf(')') + 2).split(" ");
                long ticks = Long.parseLong(fields[19]);
                long hz = Os.sysconf(OsConstants._SC_CLK_TCK);
                return ticks * 1000L / hz;
            } finally {
                reader.close();
            }
        } catch (Throwable t) {
            return FallbackStart.ELAPSED;
        }
    }

    /** Wall-clock time; no network time source is wired, so it is the device clock. */
    public static long currentTimeMillisSNTP() {
        return System.currentTimeMillis();
    }

    public static long elapsedTimeMillis() {
        return SystemClock.elapsedRealtime();
    }

    /** Elapsed-realtime when this process started. */
    public static long processStartElapsedTimeMillis() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Process.getStartElapsedRealtime();
        }
        return readProcStartElapsed();
    }
}
