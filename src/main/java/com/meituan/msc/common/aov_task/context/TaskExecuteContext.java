package com.meituan.msc.common.aov_task.context;

/**
 * The launch graph context as some launch tasks cast it.
 */
public class TaskExecuteContext extends DefaultExecuteContext {
}
