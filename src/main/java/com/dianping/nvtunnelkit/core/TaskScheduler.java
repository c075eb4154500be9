/*
 * Runs delayed one-shot tasks on one shared timer thread, so they run one at a time. postDelayed
 * returns the future to its caller. schedule instead keeps the future in a map keyed by the task
 * itself, so that cancel(task) can find it later.
 */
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
        // self lets the wrapper read its own future. While this lock is held the wrapper waits, so
        // its remove cannot run before the put below, even with a zero delay.
        final ScheduledFuture<?>[] self = new ScheduledFuture<?>[1];
        synchronized (self) {
            self[0] = executor.schedule(new Runnable() {
                @Override
                public void run() {
                    synchronized (self) {
                        // Removes the entry only if it still maps to this future, so a newer
                        // schedule of the same task stays cancellable.
                        scheduled.remove(task, self[0]);
                    }
                    task.run();
                }
            }, delayMillis, TimeUnit.MILLISECONDS);
            scheduled.put(task, self[0]);
        }
    }

    public void cancel(Runnable task) {
        ScheduledFuture<?> future = scheduled.remove(task);
        if (future != null) {
            future.cancel(false);
        }
    }
}
