/*
 * Holds one process-wide single-thread executor whose daemon thread "eh-worker" runs EH tasks one
 * at a time in submission order, so a slow task delays every later one.
 */
package com.sankuai.eh.component.service.utils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The background thread of the EH components (one thread, tasks in order). */
public final class ThreadPoolHolder {
    private static final ThreadPoolHolder INSTANCE = new ThreadPoolHolder();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "eh-worker");
        // A daemon thread, so this worker does not keep the JVM from exiting.
        thread.setDaemon(true);
        return thread;
    });

    public static ThreadPoolHolder getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    /**
     * Same as execute: the task is queued behind any earlier ones.
     */
    public void enqueue(Runnable task) {
        executor.execute(task);
    }
}
