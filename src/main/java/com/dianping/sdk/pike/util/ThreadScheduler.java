/*
 * Runs delayed tasks on one shared daemon thread named "pike-scheduler". Tasks run one at a time
 * in order of their due time, and a failure is logged instead of being passed on.
 */
package com.dianping.sdk.pike.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/** Pike's timer thread for delayed and repeated work. */
public final class ThreadScheduler {
    private static final ThreadScheduler INSTANCE = new ThreadScheduler();

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "pike-scheduler");
            // Because the thread is a daemon, a pending task never keeps the JVM from exiting.
            thread.setDaemon(true);
            return thread;
        }
    });

    public static ThreadScheduler getInstance() {
        return INSTANCE;
    }

    /** Runs the task after the delay; what it throws is logged. */
    public ScheduledFuture<?> schedule(final Runnable task, long delayMillis) {
        return executor.schedule(new Runnable() {
            @Override
            public void run() {
                // Without this catch, the exception would only be held in the returned future and
                // would show up only if a caller called get(). Here it is logged, and the future
                // completes normally.
                try {
                    task.run();
                } catch (Throwable e) {
                    com.dianping.sdk.pike.PikeLog.e("ThreadScheduler", "task failed", e);
                }
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }
}
