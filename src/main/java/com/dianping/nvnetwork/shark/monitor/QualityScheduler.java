/*
 * Runs quality-monitor work on one shared, lazily created background thread. execute queues a task
 * to run as soon as that thread is free, and schedule queues it after a delay in milliseconds. The
 * executor has a single thread, so tasks run one at a time and never concurrently with each other.
 */
package com.dianping.nvnetwork.shark.monitor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.android.jarvis.JarvisThreadPriority;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

// This class is used to schedule quality monitor
public final class QualityScheduler {
    public volatile static QualityScheduler instance;    // Singleton, 双检锁
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once in the constructor as a low-priority, single-thread scheduled executor with a
     * fixed thread name. This class never shuts it down.
     */
    public ScheduledExecutorService executor;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-2206207104530521387L);
    }

    public QualityScheduler() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1273253)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1273253);
        } else {
            executor = Jarvis.newSingleThreadScheduledExecutor("dianping_nvnetwork_shark_net_quality_monitor", JarvisThreadPriority.PRIORITY_LOW);
        }
    }

    /**
     * Double-checked locking. The unsynchronized null check avoids locking on later calls, and the
     * second check inside the lock stops two racing callers from each building an executor.
     * Volatile makes the finished instance visible to other threads.
     */
    public static QualityScheduler getInstance() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect2, 14722468)) {
            return (QualityScheduler) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect2, 14722468);
        }
        if (instance == null) {
            synchronized (QualityScheduler.class) {
                if (instance == null) {
                    instance = new QualityScheduler();
                }
            }
        }
        return instance;
    }

    public final void execute(Runnable command) {
        Object[] objArr = {command};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13895445)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13895445);
        } else {
            executor.execute(command);
        }
    }


    /**
     * delay is always read as milliseconds; the returned future can be used to cancel the task or
     * wait for it.
     */
    public final ScheduledFuture schedule(Runnable command, long delay) {
        Object[] objArr = {command, Long.valueOf(delay), TimeUnit.MILLISECONDS};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1770126)) {
            return (ScheduledFuture) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1770126);
        }
        return executor.schedule(command, delay, TimeUnit.MILLISECONDS);
    }

}
