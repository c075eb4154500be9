/*
 * Tracks runtimes for leaks in a WeakHashMap whose value is null while no check is pending, and
 * the ScheduledFuture of a MemoryLeakCheckTask while one is. addRuntime registers a runtime,
 * checkAllRuntimeLeaks schedules a delayed recheck for each idle entry that looks leaked, and
 * cancelLeakCheck stops a pending recheck; the task later resets or removes the entry. Every
 * access locks the map itself because WeakHashMap is not thread-safe, and its weak keys let
 * collected runtimes drop out without explicit removal.
 */
package com.meituan.msc.modules.engine;

import android.support.annotation.NonNull;

import com.meituan.msc.common.executor.DelayedExecutor;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ScheduledFuture;

/**
 * {@link MSCRuntime}的内存泄漏检查器
 */
public final class MemoryLeakMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final WeakHashMap monitoredRuntimes;

    public static void addRuntime(@NonNull MSCRuntime runtime) {
        if (PatchProxy.isSupport(new Object[]{runtime}, null, changeQuickRedirect, 5621396)) {
            PatchProxy.accessDispatch(new Object[]{runtime}, null, changeQuickRedirect, 5621396);
            return;
        }

        MSCLogger.debug("RuntimeMemoryLeakMonitor", "add MSCRuntime");
        synchronized (MemoryLeakMonitor.monitoredRuntimes) {
            // Skipping known keys keeps an already scheduled future from being overwritten by
            // null, which would let the sweep schedule a second check.
            if (!MemoryLeakMonitor.monitoredRuntimes.containsKey(runtime)) {
                MemoryLeakMonitor.monitoredRuntimes.put(runtime, null);
            }
        }
    }

    public static void checkAllRuntimeLeaks() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15320672)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15320672);
            return;
        }

        MSCLogger.info("RuntimeMemoryLeakMonitor", "checkAllMSCRuntimeLeaks: start");
        synchronized (MemoryLeakMonitor.monitoredRuntimes) {
            Object val;
            // setValue on an entry is not a structural change, so updating values during this
            // iteration does not break it.
            for (final Map.Entry<MSCRuntime, ScheduledFuture<?>> entry : (Set<Map.Entry<MSCRuntime, ScheduledFuture<?>>>) MemoryLeakMonitor.monitoredRuntimes.entrySet()) {
                final MSCRuntime runtime = entry.getKey();
                val = entry.getValue();
                // A non-null value is a pending check, so each runtime has at most one check
                // scheduled at a time.
                if (val != null) {
                    continue;
                }
                if (!MemoryLeakMonitor.isLeakPossible(runtime)) {
                    continue;
                }
                MSCLogger.info("RuntimeMemoryLeakMonitor", "checkAllMSCRuntimeLeaks: schedule check after 6min");
                Runnable checkTask;
                if (PatchProxy.isSupport(new Object[]{runtime}, null, changeQuickRedirect, 8213980)) {
                    checkTask = (Runnable) PatchProxy.accessDispatch(new Object[]{runtime}, null, changeQuickRedirect, 8213980);
                } else {
                    checkTask = new MemoryLeakCheckTask(new WeakReference<>(runtime));
                }
                // The delay is the one the log line calls 6 minutes. Storing the future lets
                // cancelLeakCheck cancel it and stops the next sweep from rescheduling.
                entry.setValue(DelayedExecutor.scheduler.schedule(checkTask, 360000L));
            }
        }
    }

    /**
     * The base preload runtime is never a suspect. Any other runtime counts if it is destroyed, or
     * if its use count is above zero with no active container. For example, use count 2 with no
     * container gives true, while use count 0 gives false unless the runtime is destroyed.
     */
    public static boolean isLeakPossible(@NonNull final MSCRuntime runtime) {
        if (PatchProxy.isSupport(new Object[]{runtime}, null, changeQuickRedirect, 716863)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{runtime}, null, changeQuickRedirect, 716863);
        }

        MSCLogger.debug("RuntimeMemoryLeakMonitor", "isMSCRuntimeLeakPossible: start");
        return runtime != RuntimeManager.getBasePreloadRuntime() && (runtime.destroyed || (runtime.getUseCount() > 0 && runtime.getActiveContainer() == null));
    }

    public static void cancelLeakCheck(final MSCRuntime runtime) {
        if (PatchProxy.isSupport(new Object[]{runtime}, null, changeQuickRedirect, 5717119)) {
            PatchProxy.accessDispatch(new Object[]{runtime}, null, changeQuickRedirect, 5717119);
            return;
        }

        MSCLogger.debug("RuntimeMemoryLeakMonitor", "cancel monitorTimer when reActive keepAliveEngine");
        synchronized (MemoryLeakMonitor.monitoredRuntimes) {
            final ScheduledFuture<?> monitorTimer = (ScheduledFuture<?>) MemoryLeakMonitor.monitoredRuntimes.get(runtime);
            if (monitorTimer != null) {
                // cancel(true) may interrupt the task if it is already running.
                monitorTimer.cancel(true);
            }
            // Resetting to null re-arms the entry for the next sweep, and it also adds the runtime
            // if it was not yet monitored.
            MemoryLeakMonitor.monitoredRuntimes.put(runtime, null);
        }
    }

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-652104164625653602L);
        monitoredRuntimes = new WeakHashMap();
    }
}
