/*
 * Shared fixed-size pool that runs submitted startup tasks on daemon threads named aurora-1,
 * aurora-2 and so on.
 */
package com.meituan.android.aurora;

import android.support.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 后台启动任务的线程池，线程数取 CPU 核数（至少 2），空闲 30 秒后回收。
 */
public final class TaskExecutor implements Executor {

    public static final TaskExecutor instance = new TaskExecutor();

    public final ThreadPoolExecutor pool;

    private TaskExecutor() {
        // At least two threads: 1 core gives 2, 8 cores give 8.
        int size = Math.max(2, Runtime.getRuntime().availableProcessors());
        final AtomicInteger count = new AtomicInteger();
        // Core and maximum size are equal and the queue is unbounded, so extra tasks wait in the
        // queue instead of being rejected or starting more threads.
        pool = new ThreadPoolExecutor(size, size, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(@NonNull Runnable r) {
                        Thread t = new Thread(r, "aurora-" + count.incrementAndGet());
                        t.setDaemon(true);
                        return t;
                    }
                });
        // Lets even core threads end after 30 idle seconds, so an idle pool holds no threads.
        pool.allowCoreThreadTimeOut(true);
    }

    @Override
    public void execute(@NonNull Runnable task) {
        pool.execute(task);
    }
}
