package com.dianping.nvtunnelkit.core.executor;

/** Static entry to the tunnel kit's background worker. */
public final class TaskExecutor {
    private TaskExecutor() {
    }

    public static void execute(Runnable task) {
        com.dianping.nvtunnelkit.core.TaskExecutor.getInstance().execute(task);
    }
}
