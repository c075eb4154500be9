/*
 * Runs file tasks on one shared background thread, one at a time in submission order.
 */
package com.sankuai.meituan.mapsdk.mapcore.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The map SDK's background thread for file work.
 */
public final class ThreadUtil {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new java.util.concurrent.ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "mtmap-io");
            // A daemon thread, so queued file work does not keep the process alive.
            t.setDaemon(true);
            return t;
        }
    });

    private ThreadUtil() {
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
