/*
 * Runs the tunnels' callbacks one after another on a single shared thread, so submitted tasks
 * never overlap and run in submission order; submit returns each task's Future.
 */
package com.dianping.nvtunnelkit.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The worker thread of the tunnels' callbacks.
 */
public final class TunnelExecutor {

    private static final TunnelExecutor INSTANCE = new TunnelExecutor();

    public static TunnelExecutor getInstance() {
        return INSTANCE;
    }

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public Future<?> submit(Runnable task) {
        return executor.submit(task);
    }
}
