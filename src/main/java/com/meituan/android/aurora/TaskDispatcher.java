/*
 * Routes ready tasks: immediate ones go to TaskExecutor, and the rest enter a shared FIFO queue
 * that drain empties on the main thread, either at once when called there or through a posted
 * Runnable from other threads.
 */
package com.meituan.android.aurora;

import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

public final class TaskDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared by all callers, so one drain may run tasks offered by other threads, and a later
     * posted drain can find the queue empty.
     */
    public static final LinkedBlockingQueue<Task> queue = new LinkedBlockingQueue<>();

    static {
        new HashMap<>();
    }

    /**
     * Hands a ready task to its thread. A null task returns without effect.
     */
    public static void perform(Task task) {
        Object[] args = {task};
        ChangeQuickRedirect redirect = TaskDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 15705632)) {
            PatchProxy.accessDispatch(args, null, redirect, 15705632);
            return;
        }
        if (task == null) {
            return;
        }
        // 后台任务交给线程池；主线程任务进队列，在主线程按先后顺序执行。
        if (task.isImmediate()) {
            TaskExecutor.instance.execute(task);
            return;
        }
        queue.offer(task);
        // On the main thread the queue is drained inline, so perform returns only after this task
        // and any queued earlier have run.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            drain();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    drain();
                }
            });
        }
    }

    /**
     * Polls until empty, so tasks offered while it runs are run in the same pass.
     */
    static void drain() {
        Task next;
        while ((next = queue.poll()) != null) {
            next.run();
        }
    }

}
