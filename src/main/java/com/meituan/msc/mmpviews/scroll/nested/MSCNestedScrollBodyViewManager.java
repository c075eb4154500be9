/*
 * View manager registered as "MSCNestedScrollBody". It pairs a HoverOverlayView on the native side
 * with an MSCNestedScrollBodyShadowNode on the layout side, so the offsetTop prop is handled by
 * the shadow node. Each method first checks PatchProxy with its own method id and returns the
 * redirected result when one is reported.
 */
package com.meituan.msc.mmpviews.scroll.nested;

import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.mmpviews.view.HoverOverlayView;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MSCNestedScrollBodyViewManager extends MPShellDelegateViewGroupManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-628135521032125967L);
    }

    @NonNull
    @Override
    public final View createViewInstance(@NonNull MSCContext context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6689052)) {
            return (HoverOverlayView) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6689052);
        }
        // A new HoverOverlayView is built for every instance, the same view type the header
        // manager creates.
        return new HoverOverlayView(context);
    }


    /**
     * This override is what gives the body its own shadow node; the header manager has none and
     * keeps its parent's choice.
     */
    @Override
    public final MPLayoutShadowNode createShadowNodeInstance() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4527335)) {
            return (MPLayoutShadowNode) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4527335);
        }
        return new MSCNestedScrollBodyShadowNode();
    }

    @NonNull
    @Override
    public final String getName() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13860358)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13860358);
        }
        // The returned string is the component name used to match this manager, so it must stay
        // equal to the name the page uses.
        return "MSCNestedScrollBody";
    }
}
