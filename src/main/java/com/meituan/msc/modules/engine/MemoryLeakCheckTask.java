/*
 * Runs the delayed second check that MemoryLeakMonitor schedules for a runtime that looked leaked.
 * If the runtime was collected, nothing happens. If it no longer looks leaked, its map entry is
 * reset to null so a later sweep can schedule again. Otherwise it reports MSCRuntimeLeak for a
 * destroyed runtime or MSCRuntimePossibleLeak for a live one, then drops the runtime from the map
 * so it is reported once.
 */
package com.meituan.msc.modules.engine;

import com.meituan.msc.modules.reporter.MSCLogger;

import java.lang.ref.WeakReference;

public final class MemoryLeakCheckTask implements Runnable {
    /**
     * Weak, so that the waiting task does not itself keep the runtime reachable.
     */
    public final WeakReference reference;

    public MemoryLeakCheckTask(final WeakReference reference) {
        this.reference = reference;
    }

    @Override
    public void run() {
        MSCLogger.info("RuntimeMemoryLeakMonitor", "MSCRuntimeCheckAfterGC: start");
        final MSCRuntime runtime = (MSCRuntime) this.reference.get();
        if (runtime != null) {
            if (!MemoryLeakMonitor.isLeakPossible(runtime)) {
                synchronized (MemoryLeakMonitor.monitoredRuntimes) {
                    MemoryLeakMonitor.monitoredRuntimes.put(runtime, null);
                }
            } else {
                if (runtime.destroyed) {
                    MSCLogger.info("RuntimeMemoryLeakMonitor", "MSCRuntimeCheckAfterGC: MSC_RUNTIME_LEAK");
                    runtime.reporter.reportMetric("MSCRuntimeLeak");
                } else {
                    MSCLogger.info("RuntimeMemoryLeakMonitor", "MSCRuntimeCheckAfterGC: MSC_RUNTIME_POSSIBLE_LEAK");
                    runtime.reporter.reportMetric("MSCRuntimePossibleLeak");
                }
                synchronized (MemoryLeakMonitor.monitoredRuntimes) {
                    MemoryLeakMonitor.monitoredRuntimes.remove(runtime);
                }
            }
        }
    }
}
