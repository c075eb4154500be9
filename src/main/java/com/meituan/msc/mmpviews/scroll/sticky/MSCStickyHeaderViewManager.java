/*
 * Registers the sticky header component under the name MSCStickyHeader, with HoverOverlayView as
 * its view and MSCStickyHeaderShadowNode as its shadow node. It also exports a bubbling
 * stickontopchange event. Each method first lets PatchProxy redirect the call and returns the
 * dispatched result when it does.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.common.MapBuilder;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.mmpviews.view.HoverOverlayView;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import javax.annotation.Nullable;

public class MSCStickyHeaderViewManager extends MPShellDelegateViewGroupManager {

    /**
     * Every method below checks this; when a redirect is reported, the method returns the result
     * of accessDispatch instead of running its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once, when the class loads.
        com.meituan.android.paladin.PaladinReporter.reportId(2314448164549798860L);
    }

    @Override
    public final @NonNull ShadowNode createShadowNodeInstance(int tag, @NonNull ReactApplicationContext context) {
        if (PatchProxy.isSupport(new Object[]{tag, context}, this, changeQuickRedirect, 3052012)) {
            return (MPLayoutShadowNode) PatchProxy.accessDispatch(new Object[]{tag, context}, this, changeQuickRedirect, 3052012);
        }
        // Each node reads the sticky-enabled setting from the context passed here.
        return new MSCStickyHeaderShadowNode(context);
    }

    @NonNull
    @Override
    public final View createViewInstance(@NonNull MSCContext context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 5240884)) {
            return (HoverOverlayView) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 5240884);
        }
        // MSCStickySectionViewManager creates the same view class.
        return new HoverOverlayView(context);
    }

    @Override
    public final @NonNull String getName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12068100)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12068100);
        }
        // The name under which this manager is looked up.
        return "MSCStickyHeader";
    }

    @Override
    public final Class<? extends MPLayoutShadowNode> getShadowNodeClass() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12481593)) {
            return (Class) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12481593);
        }
        // Must agree with createShadowNodeInstance, which builds this same class.
        return MSCStickyHeaderShadowNode.class;
    }

    @Override
    @Nullable
    public final Map getExportedCustomBubblingEventTypeConstants() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7709551)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7709551);
        }
        // The event name and its registrationName are the same string, so handlers register under
        // stickontopchange.
        return MapBuilder.of("stickontopchange", MapBuilder.of("registrationName", "stickontopchange"));
    }
}
