package com.meituan.msc.common.aov_task;

/**
 * Where a task of a launch graph stands.
 */
public enum ExecuteStatus {
    PENDING,
    RUNNING,
    SUCCEED,
    FAILED
}
