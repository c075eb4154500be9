package com.meituan.msc.mmpviews.lazyload;

import android.view.View;

import com.meituan.msc.uimanager.UIViewOperationQueue;

import java.util.List;
import java.util.Set;

/**
 * Runs on the UI thread the view operations that laying out one lazy item produced (on the first
 * screen, or for an item not shown before), then redraws the item's child views. Both cases are
 * run the same way.
 */
public final class ItemOperationsRunnable implements Runnable {
    private final LazyLoadScrollController controller;
    private final List<UIViewOperationQueue.UIOperation> operations;
    private final Set<Integer> childTags;

    public ItemOperationsRunnable(LazyLoadScrollController controller, List<UIViewOperationQueue.UIOperation> operations,
                                  boolean bdc, Set<Integer> childTags) {
        this.controller = controller;
        this.operations = operations;
        this.childTags = childTags;
    }

    @Override
    public void run() {
        if (operations == null || operations.isEmpty()) {
            return;
        }
        for (UIViewOperationQueue.UIOperation operation : operations) {
            operation.execute();
        }
        if (childTags == null) {
            return;
        }
        for (Integer tag : childTags) {
            View view = controller.reactContext.getUIManagerModule().getUIImplementation().resolveView(tag);
            if (view != null) {
                view.invalidate();
            }
        }
    }
}
