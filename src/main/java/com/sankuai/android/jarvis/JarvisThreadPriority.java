/*
 * Maps three priority levels to Android Process thread priorities, which pool threads and proxy
 * tasks apply while they run.
 */
package com.sankuai.android.jarvis;

import android.os.Process;

/**
 * Linux priority of the threads of a pool.
 */
public enum JarvisThreadPriority {
    PRIORITY_HIGH(Process.THREAD_PRIORITY_DISPLAY),
    PRIORITY_NORMAL(Process.THREAD_PRIORITY_DEFAULT),
    PRIORITY_LOW(Process.THREAD_PRIORITY_BACKGROUND);

    /**
     * The value handed to Process.setThreadPriority.
     */
    private final int threadPriority;

    JarvisThreadPriority(int threadPriority) {
        this.threadPriority = threadPriority;
    }

    public int getThreadPriority() {
        return threadPriority;
    }
}
