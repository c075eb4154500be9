/*
 * Opens a shadow-thread trace section at most once while a batch is pending. The first run sets
 * manager.batchPending and begins a P0 section named traceName under the id returned by
 * traceThread. Later runs return early while batchPending stays set, and nothing in this class
 * clears it.
 */
package com.meituan.msc.blink;

import com.meituan.android.msc.renderer.trace.OnlineTrace;
import com.meituan.android.msc.renderer.trace.TraceData;

public final class TraceStartTask implements Runnable {
    public final BlinkNodeManager manager;

    public final OnlineTrace trace;

    public final String traceName;

    @Override
    public final void run() {
        if (manager.batchPending) {
            return;
        }
        manager.batchPending = true;
        if (this.trace != null) {
            int commitId = this.trace.traceThread(OnlineTrace.ThreadType.SHADOW, true, manager.commitId);
            this.trace.setTraceId(commitId);
            this.trace.beginSection(this.traceName, TraceData.TraceLevel.P0);
        }
    }

    public TraceStartTask(BlinkNodeManager manager, OnlineTrace trace, String traceName) {
        this.manager = manager;
        this.trace = trace;
        this.traceName = traceName;
    }
}
