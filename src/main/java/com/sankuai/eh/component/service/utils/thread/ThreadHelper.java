package com.sankuai.eh.component.service.utils.thread;

/** Tasks of the EH components run on the EH thread. */
public final class ThreadHelper {
    public interface TaskRunnable extends Runnable {
    }

    private ThreadHelper() {
    }

    public static void run(TaskRunnable task) {
        ThreadPoolHolder.getInstance().execute(task);
    }
}
