package com.meituan.android.cipstorage;

/**
 * A business's own storage cleaner, registered with the service loader under this class and run
 * with the idle clean tasks.
 */
public abstract class CIPSBusinessCleaner extends IdleTaskManager.IdleTask {
}
