/*
 * Registers the MSCCoverView component, whose views are CalloutView containers, and routes its
 * props and child operations to them. Insertion, lookup, removal, clearing and counting of
 * children go to the CalloutView's callout methods while callout mode is on, and to the normal
 * ViewGroup handling otherwise. The slotName prop is accepted only when marker callouts are
 * enabled in MSCRenderConfig; it sets the view's callout flag through setCallout and hides the
 * view. The scrollTop prop is handed over as a parsed dimension, and updateScrollTop runs after
 * each props update and again when the view is dropped. Each method first checks
 * PatchProxy.isSupport and, on a redirect, skips its own body.
 */
package com.meituan.msc.mmpviews.coverview;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.module.annotations.ReactModule;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.mmpviews.util.DimensionUtils;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@ReactModule(name = "MSCCoverView")
public class MPCoverViewManager extends MPShellDelegateViewGroupManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-4442145286150951007L);
    }

    @Override
    public final String getName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9862667) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9862667) : "MSCCoverView";
    }

    @Override
    public final View createViewInstance(MSCContext context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Every view this manager creates is a CalloutView, and the casts in the child and prop
        // methods below rely on that.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7239132) ? (CalloutView) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7239132) : new CalloutView(context);
    }

    @ReactProp(name = "markerId")
    public void setMarkerId(CalloutView calloutView, String id) {
        Object[] objArr = {calloutView, id};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5661503)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5661503);
        } else if (MSCRenderConfig.isMarkerCalloutEnabled()) {
            calloutView.setMarkerId(id);
        }
    }

    @ReactProp(name = "scrollTop")
    public void setScrollTop(CalloutView calloutView, Dynamic scrollTop) {
        Object[] objArr = {calloutView, scrollTop};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7930344)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7930344);
            return;
        }
        // parseDimension converts the Dynamic before it reaches the view; updateScrollTop later
        // moves the value to the scrollable child.
        calloutView.setScrollTop(DimensionUtils.parseDimension(scrollTop));
    }

    /**
     * Both framework overloads below cast to CalloutView and end here, so for every dropped view
     * the parent cleanup runs before updateScrollTop.
     */
    public final void onDropViewInstance(@NonNull CalloutView calloutView) {
        Object[] objArr = {calloutView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12783480)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12783480);
            return;
        }
        super.onDropViewInstance(calloutView);
        calloutView.updateScrollTop();
    }

    @Override
    public final void onDropViewInstance(@NonNull ViewGroup viewGroup) {
        onDropViewInstance((CalloutView) viewGroup);
    }

    @Override
    public final void onDropViewInstance(@NonNull View view) {
        onDropViewInstance((CalloutView) view);
    }

    /** After a props update the scrollTop reaches the scrollable child (once the view is laid out). */
    @Override
    protected final void onAfterUpdateTransaction(@NonNull ViewGroup view) {
        super.onAfterUpdateTransaction(view);
        ((CalloutView) view).updateScrollTop();
    }

    @Override
    public final void removeViewAt(ViewGroup viewGroup, int index) {
        // The cast runs before the redirect check. With callout mode on, index counts among the
        // callout children, the same positions used by addViewAt and getChildAt.
        CalloutView calloutView = (CalloutView) viewGroup;
        Object[] objArr = {calloutView, Integer.valueOf(index)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13811769)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13811769);
        } else if (calloutView.isCalloutEnabled()) {
            calloutView.removeCalloutView(index);
        } else {
            super.removeViewAt(calloutView, index);
        }
    }

    @Override
    public final View getChildAt(ViewGroup viewGroup, int index) {
        CalloutView calloutView = (CalloutView) viewGroup;
        Object[] objArr = {calloutView, Integer.valueOf(index)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // After the redirect check this branches on isCalloutEnabled(): when it is true the child
        // comes from getCalloutView(index), and otherwise from the ViewGroup's own children.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8052584) ? (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8052584) : calloutView.isCalloutEnabled() ? calloutView.getCalloutView(index) : super.getChildAt(calloutView, index);
    }

    @Override
    public final void addViewAt(ViewGroup viewGroup, View view, int index) {
        CalloutView calloutView = (CalloutView) viewGroup;
        Object[] objArr = {calloutView, view, Integer.valueOf(index)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8084620)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8084620);
        } else if (calloutView.calloutEnabled) {
            calloutView.addCalloutView(index, view);
        } else {
            super.addViewAt(calloutView, view, index);
        }
    }

    @Override
    public final void removeAllViews(ViewGroup group) {
        CalloutView viewGroup = (CalloutView) group;
        Object[] objArr = {viewGroup};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15154558)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15154558);
        } else if (viewGroup.isCalloutEnabled()) {
            // With callout mode on, clearing goes only to clearCalloutViews and
            // super.removeAllViews is not called.
            viewGroup.clearCalloutViews();
        } else {
            super.removeAllViews(viewGroup);
        }
    }

    @Override
    public final int getChildCount(ViewGroup group) {
        CalloutView viewGroup = (CalloutView) group;
        Object[] objArr = {viewGroup};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // While callout mode is on, the framework sees the callout count rather than the group's
        // own child count. This matches the store that getChildAt, addViewAt and removeViewAt use
        // in that mode.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14560639) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14560639)).intValue() : viewGroup.isCalloutEnabled() ? viewGroup.getCalloutSubviewsCount() : super.getChildCount(viewGroup);
    }

    @Override
    @ReactProp(name = "slotName")
    public void setViewSlotName(View view, String slotName) {
        // Both overloads are bound to slotName. This one accepts any View and casts it, so a view
        // that is not a CalloutView throws ClassCastException.
        setViewSlotName((CalloutView) view, slotName);
    }

    @ReactProp(name = "slotName")
    public void setViewSlotName(CalloutView calloutView, String slotName) {
        Object[] objArr = {calloutView, slotName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4770074)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4770074);
        } else if (MSCRenderConfig.isMarkerCalloutEnabled()) {
            // Applies only when MSCRenderConfig.isMarkerCalloutEnabled() returns true. "callout" marks the view as a
            // callout and any other value clears that mark. In both cases the view turns INVISIBLE,
            // which keeps its layout space.
            calloutView.setCallout(TextUtils.equals(slotName, "callout"));
            calloutView.setVisibility(View.INVISIBLE);
        }
    }
}
