package com.meituan.msc.mmpviews.scroll.custom.manager;

import android.view.View;

import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.ViewCallback;

import java.util.Set;

public final class RemoveViewAndChildrenOperation implements ViewCallback {
    public final int viewId;
    public final Set<Integer> childIds;

    public RemoveViewAndChildrenOperation(int viewId, Set<Integer> childIds) {
        this.viewId = viewId;
        this.childIds = childIds;
    }

    @Override
    public void execute(NativeViewHierarchyManager manager) {
        final View view = manager.resolveView(viewId);
        // If resolveView finds no view, dropView is not called and the child ids are skipped too. Children are
        // handled only after dropView(view).
        if (view != null) {
            manager.dropView(view);
            for (Integer id : childIds) {
                manager.dropView(id.intValue());
            }
        }
    }
}
