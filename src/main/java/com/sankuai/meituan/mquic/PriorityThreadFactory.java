/*
 * Makes threads that run each task through PriorityRunnable, at foreground thread priority.
 */
package com.sankuai.meituan.mquic;

import java.util.concurrent.ThreadFactory;

public final class PriorityThreadFactory implements ThreadFactory {
    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        return new Thread(null, new PriorityRunnable(runnable));
    }
}
