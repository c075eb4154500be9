/*
 * Runs a subclass's compute() off the caller's thread and hands its value to onResult(T).
 * execute() wraps this task in a TaskRunnable, submits it to the shared ThreadPool and returns the
 * Future from that submit.
 */
package com.meituan.android.common.locate.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.Future;

public abstract class BackgroundTask<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract Object compute();

    public abstract void onResult(T result);

    public final Future<Void> execute() {
        // Robust 补丁分发
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BackgroundTask.changeQuickRedirect;
        // When PatchProxy reports a redirect for this method id, the dispatched result replaces
        // the whole body, so no task is submitted here.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1398878)) {
            return (Future<Void>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1398878);
        }
        ThreadPool pool = ThreadPool.getInstance();
        Object[] runnableArgs = new Object[0];
        ChangeQuickRedirect runnableRedirect = BackgroundTask.changeQuickRedirect;
        return pool.submit(PatchProxy.isSupport(runnableArgs, this, runnableRedirect, 584069)
                ? (Runnable) PatchProxy.accessDispatch(runnableArgs, this, runnableRedirect, 584069) : new TaskRunnable(this));
    }

}
