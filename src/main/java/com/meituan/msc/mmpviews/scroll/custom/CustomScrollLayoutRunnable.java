/*
 * Carries one sticky-state change of a scroll view (the child view, its position and whether it is
 * now stuck) so it can run later, and then dispatches it as a StickyTopChangeEvent on the scroll
 * view's UI event dispatcher. CustomStickyScrollView.postStickyUpdate builds it and hands it to
 * UiThreadUtil.runOnUiThreadSafe. The fields are final, so the values captured at posting time are
 * the ones reported.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import android.view.View;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.scroll.sticky.StickyTopChangeEvent;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.uimanager.events.EventDispatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Objects;

public final class CustomScrollLayoutRunnable implements Runnable {
    public final CustomStickyScrollView scrollView;
    public final View view;
    public final int position;
    public final boolean isSticky;

    public CustomScrollLayoutRunnable(CustomStickyScrollView customStickyScrollView, View view, int position, boolean isSticky) {
        this.scrollView = customStickyScrollView;
        this.view = view;
        this.position = position;
        this.isSticky = isSticky;
    }

    @Override
    public final void run() {
        CustomStickyScrollView instance = this.scrollView;
        View view = this.view;
        int position = this.position;
        boolean isSticky = this.isSticky;
        ChangeQuickRedirect changeQuickRedirect = CustomStickyScrollView.changeQuickRedirect;
        // The boolean is boxed as a byte, 1 or 0, for the dispatch arrays; two checks follow, one
        // with no receiver and one on the scroll view, and either can replace the rest of run.
        Object[] objArr = {instance, view, Integer.valueOf(position), Byte.valueOf(isSticky ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = CustomStickyScrollView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13403782)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13403782);
            return;
        }
        // A runnable built with a null scroll view throws NullPointerException here, before the
        // instance-level check uses it.
        Objects.requireNonNull(instance);
        Object[] objArr2 = {view, Integer.valueOf(position), Byte.valueOf(isSticky ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect3 = CustomStickyScrollView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, instance, changeQuickRedirect3, 13818253)) {
            PatchProxy.accessDispatch(objArr2, instance, changeQuickRedirect3, 13818253);
            return;
        }
        EventDispatcher dispatcher = null;
        // A context that is not a ReactContext, or a null UI manager, throws here; the Throwable
        // is logged and dispatcher stays null, so the event is dropped and the posted task does
        // not crash.
        try {
            dispatcher = ((ReactContext) instance.getContext()).getUIManagerModule().getEventDispatcher();
        } catch (Throwable th) {
            MSCLogger.error("MSCCustomScrollView", "getEventDispatcher failed", th);
        }
        if (dispatcher == null) {
            return;
        }
        dispatcher.dispatchEvent(new StickyTopChangeEvent(position, view, isSticky));
    }
}
