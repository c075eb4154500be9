/*
 * Registers the grid component under the name MSCGridView. It pairs a MSCScrollGridShadowNode,
 * which holds layout and props, with a HoverOverlayView as the on-screen view. Every method first
 * asks PatchProxy whether a patch handles its id. If one does, the method returns the patch's
 * result instead of running the body below.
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

public class MSCScrollGridViewManager extends MPShellDelegateViewGroupManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once when the class loads and reports a fixed id to PaladinReporter.
        com.meituan.android.paladin.PaladinReporter.reportId(2376637832607183592L);
    }

    @NonNull
    @Override
    public final ShadowNode createShadowNode(int rootTag, @NonNull ReactApplicationContext reactApplicationContext) {
        // The int is boxed so the arguments fit the Object[] that PatchProxy inspects.
        Object[] args = {new Integer(rootTag), reactApplicationContext};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1177705)) {
            return (MSCScrollGridShadowNode) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1177705);
        }
        // Each call builds a fresh shadow node, and nothing is cached across root tags.
        return new MSCScrollGridShadowNode(reactApplicationContext);
    }

    @Override
    public final View createViewInstance(int rootTag, @NonNull MSCContext mscContext, ListEventData listEventData) {
        Object[] args = {new Integer(rootTag), mscContext, listEventData};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16099866)) {
            return (HoverOverlayView) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16099866);
        }
        // rootTag and listEventData are not used, so every instance is a plain HoverOverlayView on
        // the given context.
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
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11221064)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11221064);
        }
        // This is the component name reported to the framework. The list manager reports
        // MSCListView, so the two stay distinct.
        return "MSCGridView";
    }


    @Override
    public final Class<? extends MPLayoutShadowNode> getShadowNodeClass() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9205049)) {
            return (Class) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9205049);
        }
        // Must stay in step with createShadowNode, which builds this same class.
        return MSCScrollGridShadowNode.class;
    }
}
