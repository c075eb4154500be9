/*
 * UI operation that records a UI-thread trace point for the node manager's current commit id,
 * provided that a trace is present.
 */
package com.meituan.msc.blink;

import com.meituan.android.msc.renderer.trace.OnlineTrace;
import com.meituan.msc.uimanager.UIViewOperationQueue;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class UiTraceOperation implements UIViewOperationQueue.UIOperation {
    public final BlinkNodeManager nodeManager;

    @Override
    public final void execute() {
        BlinkNodeManager nodeManager = this.nodeManager;
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = BlinkNodeManager.changeQuickRedirect;
        // Dispatch uses the manager's redirect with the manager as receiver, so a patch of the
        // manager's method replaces this body.
        if (PatchProxy.isSupport(args, nodeManager, redirect, 5280612)) {
            PatchProxy.accessDispatch(args, nodeManager, redirect, 5280612);
        } else {
            OnlineTrace onlineTrace = nodeManager.trace;
            // Without a trace object, the operation does nothing.
            if (onlineTrace != null) {
                // commitId is read when the operation runs, not when it is created.
                onlineTrace.traceThread(OnlineTrace.ThreadType.UI, true, nodeManager.commitId);
            }
        }
    }

    public UiTraceOperation(BlinkNodeManager nodeManager) {
        this.nodeManager = nodeManager;
    }
}
