package com.meituan.msc.mmpviews.lazyload;

import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.ViewCallback;

/**
 * Adapts a Runnable to a ViewCallback; the hierarchy manager passed to execute is not used.
 */
public final class RunnableOperation implements ViewCallback {
    private final Runnable runnable;

    public RunnableOperation(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
        runnable.run();
    }
}
