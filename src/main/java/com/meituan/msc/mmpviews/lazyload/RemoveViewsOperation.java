/*
 * Removes the native view for viewTag, then the view for each collected child tag, skipping tags
 * that no longer resolve to a view. releaseItem enqueues it after removing the item's shadow node.
 */
package com.meituan.msc.mmpviews.lazyload;

import android.view.View;

import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.ViewCallback;

import java.util.Set;

public final class RemoveViewsOperation implements ViewCallback {
    private final int viewTag;
    private final Set childTags;

    @Override
    public final void execute(NativeViewHierarchyManager manager) {
        View view = manager.resolveView(viewTag);
        if (view != null) {
            manager.removeView(viewTag);
        }
        // The child set was collected before the shadow node was removed, so it still names the
        // item's whole subtree.
        for (Integer tag : (Set<Integer>) this.childTags) {
            View childView = manager.resolveView(tag);
            if (childView != null) {
                manager.removeView(tag);
            }
        }
    }

    public RemoveViewsOperation(int viewTag, Set childTags) {
        this.viewTag = viewTag;
        this.childTags = childTags;
    }
}
