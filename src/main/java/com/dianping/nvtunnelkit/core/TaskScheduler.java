package com.dianping.nvtunnelkit.core;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The tunnel kit's timer thread.
 */
public final class TaskScheduler {

    private static final TaskScheduler INSTANCE = new TaskScheduler();

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    public ScheduledFuture<?> postDelayed(Runnable task, long delayMillis) {
        return executor.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }

    private final java.util.Map<Runnable, ScheduledFuture<?>> scheduled = new java.util.concurrent.ConcurrentHashMap<>();

    /** Runs the task once after the delay; a later cancel(task) drops it if it has not run. */
    public void schedule(final Runnable task, long delayMillis) {
        scheduled.put(task, executor.schedule(new Runnable() {
            @Override
            public void run() {
                scheduled.remove(task);
                task.run();
            }
        }, delayMillis, TimeUnit.MILLISECONDS));
    }

    public void cancel(Runnable task) {
        ScheduledFuture<?> future = scheduled.remove(task);
        if (future != null) {
            future.cancel(false);
        }
    }
}
