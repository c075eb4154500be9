package com.meituan.android.degrade.interfaces;

/**
 * Degrade strategies of a low-end device (DegradeSchedulerImpl).
 */
public interface IDegradeScheduler {
}
