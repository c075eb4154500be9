/*
 * A ViewCallback that removes one view, and then a given set of child tags, through the native
 * view hierarchy manager.
 */
package com.meituan.msc.mmpviews.scroll.custom.manager;

import android.view.View;

import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.ViewCallback;

import java.util.Iterator;
import java.util.Set;

public final class RemoveViewAndChildrenBlock implements ViewCallback {
    public final Set val$childSet;
    public final int val$viewTag;

    public RemoveViewAndChildrenBlock(int i, Set set) {
        this.val$viewTag = i;
        this.val$childSet = set;
    }

    @Override // com.meituan.msc.uimanager.ViewCallback
    public final void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
        View view = nativeViewHierarchyManager.resolveView(this.val$viewTag);
        // If the tag no longer resolves to a view, nothing is removed, including the tags in
        // val$childSet. Otherwise the view is dropped first and each child tag is removed after
        // it.
        if (view != null) {
            nativeViewHierarchyManager.dropView(view);
            // The raw set must hold Integer tags.
            Iterator<Integer> it = ((Set<Integer>) this.val$childSet).iterator();
            while (it.hasNext()) {
                nativeViewHierarchyManager.removeViewByTag(it.next());
            }
        }
    }
}
