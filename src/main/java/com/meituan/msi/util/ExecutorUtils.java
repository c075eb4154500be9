/*
 * Runs bridge work on one shared scheduled pool, either immediately or after a fixed one-minute
 * delay.
 */
package com.meituan.msi.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The bridge's background threads.
 */
public final class ExecutorUtils {
    /**
     * Two core threads are shared by all callers; further tasks wait in the pool's queue.
     */
    private static final ScheduledExecutorService EXECUTOR = Executors.newScheduledThreadPool(2);
    /** Delay of scheduleDelayed: one minute. */
    public static final long DEFAULT_DELAY_MS = 60_000L;

    private ExecutorUtils() {
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static ScheduledFuture<?> scheduleDelayed(Runnable runnable) {
        // The returned future lets the caller cancel the task before the minute passes.
        return EXECUTOR.schedule(runnable, DEFAULT_DELAY_MS, TimeUnit.MILLISECONDS);
    }
}
