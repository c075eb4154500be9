package com.meituan.msc.common.aov_task.context;

/**
 * The execute context as some launch tasks name it.
 */
public interface ITaskExecuteContext extends ExecuteContext {
}
