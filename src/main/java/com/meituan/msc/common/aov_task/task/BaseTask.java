package com.meituan.msc.common.aov_task.task;

/**
 * Base of the container's launch tasks.
 */
public abstract class BaseTask<T> extends AovTask<T> {
    protected BaseTask(String name) {
        super(name);
    }
}
