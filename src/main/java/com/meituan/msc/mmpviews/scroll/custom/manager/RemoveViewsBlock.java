/*
 * A ViewCallback that passes each tag in a set to removeViewByTag without resolving the tag first.
 */
package com.meituan.msc.mmpviews.scroll.custom.manager;

import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.ViewCallback;

import java.util.Iterator;
import java.util.Set;

public final class RemoveViewsBlock implements ViewCallback {
    public final Set val$viewTags;

    public RemoveViewsBlock(Set set) {
        this.val$viewTags = set;
    }

    @Override // com.meituan.msc.uimanager.ViewCallback
    public final void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
        // Elements must be Integer tags; an empty set removes nothing.
        Iterator<Integer> it = ((Set<Integer>) this.val$viewTags).iterator();
        while (it.hasNext()) {
            nativeViewHierarchyManager.removeViewByTag(it.next());
        }
    }
}
