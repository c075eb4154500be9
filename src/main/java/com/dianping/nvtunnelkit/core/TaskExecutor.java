package com.dianping.nvtunnelkit.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The tunnel kit's background worker for address refreshes and other short jobs. */
public final class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
