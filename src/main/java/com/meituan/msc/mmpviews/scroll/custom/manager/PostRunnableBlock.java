/*
 * Wraps a Runnable as a ViewCallback; when the callback executes, it runs the Runnable and does
 * not use the hierarchy manager it is given.
 */
package com.meituan.msc.mmpviews.scroll.custom.manager;

import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.ViewCallback;

public final class PostRunnableBlock implements ViewCallback {
    public final Runnable val$runnable;

    public PostRunnableBlock(Runnable runnable) {
        this.val$runnable = runnable;
    }

    @Override // com.meituan.msc.uimanager.ViewCallback
    public final void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
        this.val$runnable.run();
    }
}
