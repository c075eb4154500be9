package com.meituan.msc.common.aov_task.context;

import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.aov_task.task.ITask;

/**
 * What a running task sees of its launch graph: the other tasks, looked up by class, and the
 * results of those that have finished (null otherwise).
 */
public interface ExecuteContext {
    <X extends ITask<?>> X getTask(Class<X> taskClass);

    <X extends ITask<?>> X getTaskByClass(Class<X> taskClass);

    <X extends ITask<?>> X findTaskByClass(Class<X> taskClass);

    BaseTask findTask(Class<?> taskClass);

    <R> R getTaskResult(ITask<R> task);

    <R> R getResult(ITask<R> task);

    <R> R getTaskResultByClass(Class<? extends ITask<R>> taskClass);
}
