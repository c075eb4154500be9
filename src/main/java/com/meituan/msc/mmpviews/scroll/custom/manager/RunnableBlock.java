/*
 * Adapts a Runnable to ViewCallback: execute ignores the NativeViewHierarchyManager it receives
 * and runs the stored Runnable.
 */
package com.meituan.msc.mmpviews.scroll.custom.manager;

import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.ViewCallback;

public final class RunnableBlock implements ViewCallback {
    public final Runnable val$runnable;

    public RunnableBlock(Runnable runnable) {
        this.val$runnable = runnable;
    }

    @Override // com.meituan.msc.uimanager.ViewCallback
    public final void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
        this.val$runnable.run();
    }
}
