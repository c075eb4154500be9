/*
 * Thread factory used by KgaApplication for the Retrofit HTTP pool. It names each thread
 * Retrofit-MT-Idle and wraps each task in ThreadPriorityRunnable mode 0, which drops the thread to
 * background priority before the task runs.
 */
package com.sankuai.kga;

import com.meituan.robust.PatchProxy;

import java.util.concurrent.ThreadFactory;

public final class RetrofitThreadFactory implements ThreadFactory {
    public static final RetrofitThreadFactory DEFAULT = new RetrofitThreadFactory();

    @Override
    public final Thread newThread(Runnable runnable) {
        if (!PatchProxy.isSupport(new Object[]{runnable}, null, KgaApplication.changeQuickRedirect, 2702153)) {
            return new Thread(new ThreadPriorityRunnable(runnable, 0), "Retrofit-MT-Idle");
        }
        return (Thread) PatchProxy.accessDispatch(new Object[]{runnable}, null, KgaApplication.changeQuickRedirect, 2702153);
    }
}
