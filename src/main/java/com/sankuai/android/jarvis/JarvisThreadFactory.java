/*
 * Creates threads named from one prefix plus a running number, each with the same stack size. When
 * a priority is set, the task is wrapped so that the new thread applies that Android thread
 * priority to itself before the task runs. The class is itself the AtomicInteger counter, so
 * numbering is shared by every thread one factory makes and stays unique under concurrent calls.
 */
package com.sankuai.android.jarvis;

import android.os.Process;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class JarvisThreadFactory extends AtomicInteger implements ThreadFactory {
    /**
     * When PatchProxy.isSupport accepts a call against this redirect, accessDispatch handles it in
     * place of the method body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public JarvisThreadPriority priority;
    public String threadName;
    public long threadStackSize;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-3031979612068754333L);
    }

    /**
     * Delegates with a null priority, so newThread hands tasks to threads unwrapped.
     */
    public JarvisThreadFactory(String str, long j) {
        this(str, (JarvisThreadPriority) null, j);
        Object[] objArr = {str, new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16332393)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16332393);
        }
    }

    @Override // java.util.concurrent.ThreadFactory
    public Thread newThread(final Runnable runnable) {
        Object[] objArr = {runnable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15490683)) {
            return (Thread) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15490683);
        }
        // getAndIncrement starts at 0, so a factory named "io" yields "io#0", then "io#1", and so
        // on.
        String str = this.threadName + "#" + getAndIncrement();
        if (this.priority == null) {
            // A null ThreadGroup lets Thread choose the group, and a stack size of 0 tells the VM
            // to ignore the hint.
            return new Thread((ThreadGroup) null, runnable, str, this.threadStackSize);
        }
        return new Thread(null, new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                // The priority is applied inside the new thread because Process.setThreadPriority
                // acts on the calling thread. The field is read when the thread starts running,
                // not when the thread is created.
                Process.setThreadPriority(JarvisThreadFactory.this.priority.getThreadPriority());
                runnable.run();
            }
        }, str, this.threadStackSize);
    }

    public JarvisThreadFactory(String str, JarvisThreadPriority jarvisThreadPriority, long j) {
        Object[] objArr = {str, jarvisThreadPriority, new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7331126)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7331126);
            return;
        }
        this.threadName = str;
        this.priority = jarvisThreadPriority;
        this.threadStackSize = j;
    }
}
