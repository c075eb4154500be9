/*
 * A ViewCallback that drops every view whose id is in the set given at construction. The set is
 * stored by reference, not copied.
 */
package com.meituan.msc.mmpviews.scroll.custom.manager;

import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.ViewCallback;

import java.util.Set;

public final class RemoveViewsOperation implements ViewCallback {
    public final Set<Integer> viewIds;

    public RemoveViewsOperation(Set<Integer> viewIds) {
        this.viewIds = viewIds;
    }

    @Override
    public void execute(NativeViewHierarchyManager manager) {
        // Calls dropView once per id. An empty set does nothing.
        for (Integer id : viewIds) {
            manager.dropView(id.intValue());
        }
    }
}
