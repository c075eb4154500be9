/*
 * Closes a shadow-thread trace section for a batch. It reports the manager's current commitId
 * under traceName, then ends the section named pageName. NodeOperationTask passes the update id as
 * traceName and the operation name as pageName.
 */
package com.meituan.msc.blink;

import com.meituan.android.msc.renderer.trace.OnlineTrace;

public final class TraceEndTask implements Runnable {
    public final BlinkNodeManager manager;
    public final OnlineTrace trace;
    public final String traceName;
    public final String pageName;

    @Override
    public final void run() {
        this.trace.traceThreadUpdate(OnlineTrace.ThreadType.SHADOW, false, manager.commitId, traceName);
        this.trace.endSection(pageName);
    }

    public TraceEndTask(BlinkNodeManager manager, OnlineTrace trace, String traceName, String pageName) {
        this.manager = manager;
        this.trace = trace;
        this.traceName = traceName;
        this.pageName = pageName;
    }
}
