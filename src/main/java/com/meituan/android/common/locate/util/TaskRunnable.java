/*
 * Adapts a BackgroundTask to a plain Runnable so ThreadPool.submit can run it; each instance wraps
 * one task.
 */
package com.meituan.android.common.locate.util;

/**
 * 先执行 compute() 计算结果，再把 onResult 回调交给 BackgroundExecutor 执行
 */

public final class TaskRunnable implements Runnable {
    public final BackgroundTask task;

    public TaskRunnable(BackgroundTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // Runs on whichever thread executes this Runnable; if compute throws, onResult is never
        // posted.
        final Object result = task.compute();
        BackgroundExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                task.onResult(result);
            }
        });
    }
}
