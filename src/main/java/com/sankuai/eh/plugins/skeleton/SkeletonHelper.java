/*
 * Asks a SkeletonViewManager to fade out and remove its skeleton, passing the removal listener
 * through. A null manager is ignored. When PatchProxy reports support for this call, the arguments
 * are dispatched through PatchProxy instead, and the manager is not called from here.
 */
package com.sankuai.eh.plugins.skeleton;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.eh.plugins.skeleton.vg.SkeletonViewManager;

import java.util.HashMap;

public final class SkeletonHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-8482031035918157729L);
        new HashMap<>();
    }

    public static void hideSkeleton(SkeletonViewManager skeletonViewManager, SkeletonViewManager.OnSkeletonRemovedListener onSkeletonRemovedListener) {
        Object[] objArr = {skeletonViewManager, onSkeletonRemovedListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4649199)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4649199);
        } else if (skeletonViewManager != null) {
            skeletonViewManager.hideSkeleton(onSkeletonRemovedListener);
        }
    }
}
