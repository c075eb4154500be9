/*
 * Wraps a task and picks how to run it by mode. Mode 0 runs it right away on the current thread
 * after lowering that thread to background priority. Any other mode registers it, through
 * IdleRunnable, as an idle handler on the current thread's message queue.
 */
package com.sankuai.kga;

import android.os.Looper;

import com.meituan.robust.PatchProxy;
import com.sankuai.kga.util.IdleRunnable;
import com.sankuai.kga.util.ThreadUtils;

public final class ThreadPriorityRunnable implements Runnable {
    public final int mode;
    public final Runnable task;

    public ThreadPriorityRunnable(Runnable runnable, int i) {
        this.mode = i;
        this.task = runnable;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                Runnable runnable = task;
                if (!PatchProxy.isSupport(new Object[]{runnable}, null, KgaApplication.changeQuickRedirect, 5489294)) {
                    // The priority applies to the whole thread, so it stays lowered after the task
                    // returns.
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    runnable.run();
                    return;
                }
                PatchProxy.accessDispatch(new Object[]{runnable}, null, KgaApplication.changeQuickRedirect, 5489294);
                return;
            default:
                Runnable runnable2 = task;
                if (!PatchProxy.isSupport(new Object[]{runnable2}, null, ThreadUtils.changeQuickRedirect, 6568960)) {
                    // Needs a Looper on the running thread. The task is only queued here and runs
                    // when that thread's queue next goes idle, not during this call.
                    Looper.myQueue().addIdleHandler(new IdleRunnable(runnable2));
                    return;
                }
                PatchProxy.accessDispatch(new Object[]{runnable2}, null, ThreadUtils.changeQuickRedirect, 6568960);
                return;
        }
    }
}
