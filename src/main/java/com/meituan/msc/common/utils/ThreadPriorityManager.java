package com.meituan.msc.common.utils;

import android.os.Process;

import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Raises a thread's priority for a while (e.g. during launch) and puts it back; the timeout task
 * is FaceRetryRunnable kind 3.
 */
public class ThreadPriorityManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /** Why the priority was put back. */
    public enum RestoreReason {
        DONE, TIMEOUT
    }

    public final String tag;
    public final int threadId;
    public volatile boolean boosted;
    private int originalPriority;

    public ThreadPriorityManager(String tag, int threadId) {
        this.tag = tag;
        this.threadId = threadId;
    }

    public synchronized void boost(int priority) {
        if (boosted) {
            return;
        }
        originalPriority = Process.getThreadPriority(threadId);
        Process.setThreadPriority(threadId, priority);
        boosted = true;
    }

    public synchronized void restore(RestoreReason reason) {
        if (!boosted) {
            return;
        }
        Process.setThreadPriority(threadId, originalPriority);
        boosted = false;
        MSCLogger.info(tag, "priority restored: " + reason);
    }
}
