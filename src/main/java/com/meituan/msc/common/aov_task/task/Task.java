package com.meituan.msc.common.aov_task.task;

/**
 * A task that a context can look up and run.
 */
public interface Task<T> extends ITask<T> {
}
