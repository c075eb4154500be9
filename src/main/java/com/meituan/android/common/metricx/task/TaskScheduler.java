/*
 * Runs delayed metricx tasks on one daemon thread named metricx-task, shared through INSTANCE, so
 * tasks run one after another and never in parallel.
 */
package com.meituan.android.common.metricx.task;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * One background thread for metricx's delayed work.
 */
public final class TaskScheduler {
    private static final TaskScheduler INSTANCE = new TaskScheduler();
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "metricx-task");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public void postDelayed(Runnable task, long delayMillis) {
        // A long task delays those due after it; an exception from a task is held in the discarded
        // future, not reported.
        executor.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }
}
