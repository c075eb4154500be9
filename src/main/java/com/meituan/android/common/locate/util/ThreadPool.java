/*
 * Shares one fixed pool of four daemon threads, named locate-pool-1, locate-pool-2 and so on,
 * through the single INSTANCE. Tasks beyond the four running ones wait in the pool's queue, and
 * the threads don't keep the process alive.
 */
package com.meituan.android.common.locate.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Worker threads of the location SDK.
 */
public final class ThreadPool {
    private static final ThreadPool INSTANCE = new ThreadPool();
    private final ExecutorService executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "locate-pool-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    /** The returned future completes with null once the task has run. */
    public java.util.concurrent.Future<Void> submit(Runnable task) {
        // An exception thrown by the task surfaces from Future.get rather than on the worker
        // thread.
        return executor.submit(task, (Void) null);
    }
}
