package com.meituan.msc.common.aov_task.context;

/**
 * The launch graph context that the app loader creates; every launch task's cast of its context
 * holds for it.
 */
public class DefaultTaskContext extends TaskExecuteContext {
}
