/*
 * Registers the list component under the name MSCListView. It pairs a MSCScrollListShadowNode,
 * which handles layout, props and list state, with a HoverOverlayView as the on-screen view. Each
 * method first lets PatchProxy check for a patch under its id and returns the patch's result when
 * one is present. Otherwise the body below runs.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.mmpviews.view.HoverOverlayView;
import com.meituan.msc.uimanager.ListEventData;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MSCScrollListViewManager extends MPShellDelegateViewGroupManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once at class load and reports a fixed id to PaladinReporter.
        com.meituan.android.paladin.PaladinReporter.reportId(-5704061101269507136L);
    }

    @NonNull
    @Override
    public final ShadowNode createShadowNode(int rootTag, @NonNull ReactApplicationContext reactApplicationContext) {
        Object[] args = {new Integer(rootTag), reactApplicationContext};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2476071)) {
            return (MSCScrollListShadowNode) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2476071);
        }
        // The shadow node reads its feature flags from this context when it is built, so each node
        // reflects the page settings at creation time.
        return new MSCScrollListShadowNode(reactApplicationContext);
    }

    @Override
    public final View createViewInstance(int rootTag, @NonNull MSCContext mscContext, ListEventData listEventData) {
        Object[] args = {new Integer(rootTag), mscContext, listEventData};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14865166)) {
            return (HoverOverlayView) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14865166);
        }
        // rootTag and listEventData play no part, and the view is the same HoverOverlayView type
        // that the grid manager builds.
        return new HoverOverlayView(mscContext);
    }

    @NonNull
    @Override
    public final View createCustomView(@NonNull MSCContext mscContext) {
        return null;
    }

    @NonNull
    @Override
    public final String getName() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8272979)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8272979);
        }
        // Kept distinct from the grid's MSCGridView so the two components are told apart.
        return "MSCListView";
    }


    @Override
    public final Class<? extends MPLayoutShadowNode> getShadowNodeClass() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12971913)) {
            return (Class) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12971913);
        }
        // Kept equal to the type built in createShadowNode.
        return MSCScrollListShadowNode.class;
    }
}
