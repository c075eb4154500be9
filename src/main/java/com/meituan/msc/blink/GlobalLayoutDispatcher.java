/*
 * View callback that, when run with the native view hierarchy manager, resolves the node manager's
 * root view by rootTag and fires the global layout listeners of that view's tree observer.
 */
package com.meituan.msc.blink;

import android.view.View;
import android.view.ViewTreeObserver;

import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.ViewCallback;

public final class GlobalLayoutDispatcher implements ViewCallback {
    public final BlinkNodeManager nodeManager;

    @Override
    public final void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
        View mBlinkRootView = nativeViewHierarchyManager.resolveView(nodeManager.rootTag);
        // A root view that cannot be resolved leaves the callback as a no-op.
        if (mBlinkRootView != null) {
            ViewTreeObserver viewTreeObserver = mBlinkRootView.getViewTreeObserver();
            // Synchronously notifies every registered global layout listener, as if a layout pass
            // had finished.
            viewTreeObserver.dispatchOnGlobalLayout();
        }
    }

    public GlobalLayoutDispatcher(BlinkNodeManager nodeManager) {
        this.nodeManager = nodeManager;
    }
}
