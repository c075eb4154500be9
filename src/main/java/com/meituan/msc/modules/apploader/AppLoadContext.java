package com.meituan.msc.modules.apploader;

import com.meituan.msc.common.aov_task.ExecuteStatus;
import com.meituan.msc.common.aov_task.task.AovTask;
import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.aov_task.task.ITask;

/**
 * The app loader's launch graph as renderer creators see it: tasks looked up by class, added with
 * their dependencies, and their status.
 */
public interface AppLoadContext {
    <X extends ITask<?>> X getTask(Class<X> taskClass);

    BaseTask findTask(Class<?> taskClass);

    AppLoadContext addTask(AovTask<?> task, AovTask<?>... dependsOn);

    ExecuteStatus getTaskStatus(AovTask<?> task);
}
