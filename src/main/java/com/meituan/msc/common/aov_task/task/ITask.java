package com.meituan.msc.common.aov_task.task;

/**
 * A task of a launch graph with a result of type T.
 */
public interface ITask<T> {
    String getName();
}
