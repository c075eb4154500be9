/*
 * UI-queue operation that reports traceId to the trace for the UI thread, using the same false
 * flag that TraceEndTask passes for the shadow thread. When there is no trace it does nothing.
 */
package com.meituan.msc.blink;

import com.meituan.android.msc.renderer.trace.OnlineTrace;
import com.meituan.msc.uimanager.UIViewOperationQueue;

public final class TraceUiTask implements UIViewOperationQueue.UIOperation {
    public final OnlineTrace trace;
    public final int traceId;

    @Override
    public final void execute() {
        if (this.trace != null) {
            this.trace.traceThread(OnlineTrace.ThreadType.UI, false, this.traceId);
        }
    }

    public TraceUiTask(OnlineTrace trace, int traceId) {
        this.trace = trace;
        this.traceId = traceId;
    }
}
