package com.meituan.msc.common.aov_task.task;

/**
 * A task whose result may come later, on any thread.
 */
public abstract class AsyncTask<T> extends BaseTask<T> {
    protected AsyncTask(String name) {
        super(name);
    }
}
