/*
 * Rate-limits a flush hook so onFlush runs at most once per intervalMillis unless forced, and runs
 * onExecute at most once per instance. A flush that comes too soon is deferred: register adds the
 * task to a static pending set shared by all tasks, and the first addition hooks activity
 * lifecycle callbacks on the application stored by init. When an activity stops, every pending
 * task is flushed with force and the set is cleared. init must run first; otherwise the pending
 * set stays null and an early flush only marks the task scheduled.
 */
package com.meituan.msc.common.utils.collection;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashSet;

public abstract class ThrottledTask {
    /**
     * Each method first asks PatchProxy whether a replacement is installed for it; if so,
     * accessDispatch runs instead and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static WeakReference<Application> appRef;
    public static Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * Tasks with a deferred flush; the callbacks are registered on the first add and unregistered
     * when the set becomes empty.
     */
    public static HashSet pendingTasks;
    /**
     * Checked again under the class lock so that concurrent init calls build the shared state only
     * once.
     */
    public static boolean registered;
    public boolean executed;
    /**
     * Time of the last onFlush in epoch millis; the initial -1 puts now minus lastRunTime far
     * above the 1000 ms interval, so the first flush runs at once.
     */
    public long lastRunTime;
    public int intervalMillis;
    /**
     * True while a deferred flush is waiting, so repeated early flushes add the task to the
     * pending set only once.
     */
    public boolean scheduled;

    public abstract void onExecute();

    public abstract void onFlush();

    public ThrottledTask() {
        Object[] objArr = new Object[]{1000};
        ChangeQuickRedirect changeQuickRedirect = ThrottledTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10722060)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10722060);
        } else {
            this.executed = false;
            this.lastRunTime = -1;
            this.scheduled = false;
            this.intervalMillis = 1000;
        }
        Object[] objArr2 = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = ThrottledTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, 3584538)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, 3584538);
        }
    }

    public static void init(Context context) {
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = ThrottledTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14412254)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14412254);
            return;
        }
        // Only an Application context can take lifecycle callbacks; with any other context
        // registered stays false and a later call can try again.
        if (!registered && context.getApplicationContext() instanceof Application) {
            synchronized (ThrottledTask.class) {
                if (registered) {
                    return;
                }
                registered = true;
                pendingTasks = new HashSet<>();
                appRef = new WeakReference<>((Application) context.getApplicationContext());
                lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                    // When an activity stops, force every pending task to flush.
                    @Override
                    public final void onActivityStopped(Activity activity) {
                        try {
                            // Unregisters itself first so one stop event handles the whole batch;
                            // register hooks the callbacks again once a new task becomes pending.
                            ThrottledTask.appRef.get().unregisterActivityLifecycleCallbacks(this);
                            if (ThrottledTask.pendingTasks.size() <= 0) {
                                return;
                            }
                            for (ThrottledTask task : (HashSet<ThrottledTask>) ThrottledTask.pendingTasks) {
                                // A forced flush skips removePending, so the set is not changed
                                // while it is iterated; it is emptied in one step afterwards.
                                task.flush(true);
                            }
                            ThrottledTask.pendingTasks.clear();
                        } catch (Throwable th) {
                            // If anything throws, for example a null from appRef.get(), it is
                            // logged and the remaining tasks stay pending.
                            MSCLogger.info("LocalCacheObject", th);
                        }
                    }

                    @Override
                    public final void onActivityCreated(Activity activity, Bundle bundle) {
                    }

                    @Override
                    public final void onActivityDestroyed(Activity activity) {
                    }

                    @Override
                    public final void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public final void onActivityResumed(Activity activity) {
                    }

                    @Override
                    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                    }

                    @Override
                    public final void onActivityStarted(Activity activity) {
                    }
                };
            }
        }
    }

    public static void removePending(ThrottledTask task) {
        Object[] objArr = new Object[]{task};
        ChangeQuickRedirect changeQuickRedirect = ThrottledTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 2775609)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 2775609);
            return;
        }
        HashSet tasks = pendingTasks;
        // Does nothing before init or for a null task; errors here are swallowed.
        if (tasks != null && task != null) {
            try {
                tasks.remove(task);
                // Stop listening once nothing is pending.
                if (pendingTasks.size() <= 0) {
                    appRef.get().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                }
            } catch (Throwable th) {
            }
        }
    }

    /**
     * A task already scheduled is left alone; otherwise it joins the pending set, hooking the
     * callbacks if the set was empty.
     */
    public final void register() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ThrottledTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3224447)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3224447);
        } else if (!this.scheduled) {
            Object[] objArr2 = new Object[]{this};
            ChangeQuickRedirect changeQuickRedirect2 = ThrottledTask.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr2, null, changeQuickRedirect2, 15979084)) {
                PatchProxy.accessDispatch(objArr2, null, changeQuickRedirect2, 15979084);
            } else {
                HashSet tasks = pendingTasks;
                if (tasks != null) {
                    try {
                        // Start listening when the first task becomes pending.
                        if (tasks.size() <= 0) {
                            appRef.get().registerActivityLifecycleCallbacks(lifecycleCallbacks);
                        }
                        pendingTasks.add(this);
                    } catch (Throwable th) {
                    }
                }
            }
            // Set even when the pending set is null, so a later timely flush is what clears it.
            this.scheduled = true;
        }
    }

    public final void requestFlush() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ThrottledTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13300587)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13300587);
        } else {
            flush(false);
        }
    }

    public final void flush(boolean force) {
        Object[] objArr = new Object[]{Byte.valueOf(force ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = ThrottledTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3621505)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3621505);
            return;
        }
        boolean doSchedule = force;
        // Unlocked fast path: with lastRunTime 5000 and a call at 5400, 400 < 1000, so the task is
        // deferred without taking the lock.
        if (!doSchedule && System.currentTimeMillis() - this.lastRunTime < ((long) this.intervalMillis)) {
            register();
            return;
        }
        // Checks again under the lock because another thread may have flushed between the first
        // check and here.
        synchronized (this) {
            long now = System.currentTimeMillis();
            if (doSchedule || now - this.lastRunTime >= ((long) this.intervalMillis)) {
                onFlush();
                this.lastRunTime = now;
                if (this.scheduled) {
                    this.scheduled = false;
                    // A forced flush comes from the stop callback, which clears the set itself; an
                    // unforced flush that is on time, such as one at 6200 with 6200 - 5000 = 1200
                    // >= 1000, removes the task here.
                    if (!doSchedule) {
                        removePending(this);
                    }
                }
                return;
            }
            register();
        }
    }

    public final void executeOnce() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ThrottledTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14447020)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14447020);
        } else if (!this.executed) {
            // The locked check stops a thread that waited on the lock from running onExecute a
            // second time; executed is set only after onExecute returns, so if it throws, a later
            // call runs it again.
            synchronized (this) {
                if (this.executed) {
                    return;
                }
                onExecute();
                this.executed = true;
            }
        }
    }
}
