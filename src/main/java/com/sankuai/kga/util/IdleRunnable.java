/*
 * Adapts a Runnable into a MessageQueue idle handler, so the task runs once when the queue goes
 * idle.
 */
package com.sankuai.kga.util;

import android.os.MessageQueue;

import java.util.Arrays;

public final class IdleRunnable implements MessageQueue.IdleHandler {
    public final Runnable task;
    public IdleRunnable(final Runnable runnable) {
        this.task = runnable;
    }

    @Override
    public final boolean queueIdle() {
        // 执行任务并吞掉异常，只执行一次
        try {
            this.task.run();
        } catch (Exception e) {
            Arrays.toString(e.getStackTrace());
        }
        // Returning false removes the handler after this run, whether the task succeeded or threw.
        return false;
    }
}
