package com.meituan.msc.common.executor;

import android.os.Handler;
import android.os.Looper;

import com.meituan.msc.modules.reporter.MSCLogger;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * MSC's executors: a background pool for work that must not block the main thread (execute,
 * runDelayed, scheduler) and the main thread's handler (post, postDelayed).
 */
public final class DelayedExecutor {
    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
    public static final Scheduler scheduler = new Scheduler();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private DelayedExecutor() {
    }

    /** A pool of daemon threads whose delays are given in milliseconds. */
    public static final class Scheduler extends ScheduledThreadPoolExecutor {
        Scheduler() {
            super(2, new ThreadFactory() {
                private final AtomicInteger count = new AtomicInteger();

                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "msc-executor-" + count.incrementAndGet());
                    t.setDaemon(true);
                    return t;
                }
            });
        }

        /** Runs the task after delayMs milliseconds. */
        public ScheduledFuture<?> schedule(Runnable task, long delayMs) {
            return schedule(task, delayMs, TimeUnit.MILLISECONDS);
        }
    }

    public static void execute(Runnable task) {
        scheduler.execute(new ExecutorTask(task));
    }

    public static void runDelayed(Runnable task, long delayMs) {
        scheduler.schedule(new ExecutorTask(task), delayMs, TimeUnit.MILLISECONDS);
    }

    public static void post(Runnable task) {
        MAIN.post(task);
    }

    public static void postDelayed(Runnable task, long delayMs) {
        MAIN.postDelayed(task, delayMs);
    }

    /** Wraps a task so that an exception is logged instead of killing the pool thread. */
    public static final class ExecutorTask implements com.meituan.msc.common.executor.ExecutorTask {
        private final Runnable task;

        public ExecutorTask(Runnable task) {
            this.task = task;
        }

        @Override
        public void run() {
            try {
                task.run();
            } catch (Throwable t) {
                MSCLogger.error("DelayedExecutor", t, "task failed");
            }
        }
    }
}
