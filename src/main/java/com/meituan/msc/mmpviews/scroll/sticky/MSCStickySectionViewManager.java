/*
 * Registers the sticky section component under the name MSCStickySection, with HoverOverlayView as
 * its view and MultiStickyMSCStickySectionShadowNode as its shadow node. Sticky headers and nested
 * sections walk up through these section nodes to build their sticky rectangles. Unlike the header
 * manager, it exports no events.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.mmpviews.view.HoverOverlayView;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MSCStickySectionViewManager extends MPShellDelegateViewGroupManager {

    /**
     * Every method below checks this; when a redirect is reported, the method returns the result
     * of accessDispatch instead of running its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once, when the class loads.
        com.meituan.android.paladin.PaladinReporter.reportId(-8137505475104705412L);
    }

    @NonNull
    @Override
    public final View createViewInstance(@NonNull MSCContext context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 7972910)) {
            return (HoverOverlayView) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 7972910);
        }
        return new HoverOverlayView(context);
    }

    @NonNull
    @Override
    public final ShadowNode createShadowNodeInstance(int tag, @NonNull ReactApplicationContext context) {
        if (PatchProxy.isSupport(new Object[]{tag, context}, this, changeQuickRedirect, 13010658)) {
            return (MPLayoutShadowNode) PatchProxy.accessDispatch(new Object[]{tag, context}, this, changeQuickRedirect, 13010658);
        }
        // Sections can nest; a section whose parent is also a section merges its rectangle with
        // the parent's.
        return new MultiStickyMSCStickySectionShadowNode(context);
    }

    @Override
    public final @NonNull String getName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11482664)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11482664);
        }
        return "MSCStickySection";
    }

    @Override
    public final Class<? extends MPLayoutShadowNode> getShadowNodeClass() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7198836)) {
            return (Class) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7198836);
        }
        // Must agree with the class built in createShadowNodeInstance.
        return MultiStickyMSCStickySectionShadowNode.class;
    }
}
