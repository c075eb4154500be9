/*
 * Turns a LazyLoadListView's scroll state into LazyLoadEvent objects and dispatches them through
 * the React context's UI manager event dispatcher. emitScrollEvent and the boundary methods
 * emitScrollToUpper and emitScrollToLower all lead into emitEvent; the boundary ones go through
 * emitTypedEvent with zero velocities. shouldDispatch is a separate throttle whose only state is
 * lastScrollTime. Every public method first offers the call to PatchProxy and returns early when a
 * patch handles it.
 */
package com.meituan.msc.mmpviews.lazyload.event;

import android.os.SystemClock;
import android.view.View;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.lazyload.LazyLoadListView;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LazyLoadEventEmitter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Uptime in milliseconds of the previous shouldDispatch call, written on every call whether or
     * not that call allowed a dispatch.
     */
    public long lastScrollTime;

    static {
        PaladinReporter.reportId(-4149123537035549819L);
    }

    public LazyLoadEventEmitter() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14325015)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14325015);
            return;
        }
        // Starting at -11 makes the first shouldDispatch call pass on time alone: for any uptime
        // t, t - (-11) is at least 11, which exceeds 10.
        lastScrollTime = -11;
    }

    public final void emitScrollEvent(View scrollView, float deltaVelocityRpxX, float deltaVelocityRpxY) {
        Object[] args = {scrollView, deltaVelocityRpxX, deltaVelocityRpxY};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3629614)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3629614);
            return;
        }
        emitEvent(
                scrollView,
                LazyLoadEvent.MListEventType.ON_SCROLL,
                deltaVelocityRpxX,
                deltaVelocityRpxY
        );
    }

    public final void emitEvent(View view,
                                LazyLoadEvent.MListEventType eventType,
                                float deltaVelocityRpxX,
                                float deltaVelocityRpxY) {
        Object[] args = {view, eventType, deltaVelocityRpxX, deltaVelocityRpxY};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13059264)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13059264);
            return;
        }
        // Only LazyLoadListView is handled, because the vertical offset below needs its
        // getComputeScrollY(); other views are dropped silently.
        if (!(view instanceof LazyLoadListView)) {
            return;
        }

        // The context is cast to ReactContext without a check; if it is null, the event's JS name
        // is logged and nothing is dispatched.
        final ReactContext reactContext = (ReactContext) view.getContext();
        if (reactContext == null) {
            MSCLogger.log("[MListEventHelper@emitScrollEvent]", "reactContext: null while emitEvent:" + eventType.getJSEventName());
            return;
        }

        // The event is a snapshot taken now: the view id, horizontal scroll, computed vertical
        // offset, both velocity values, and the current width and height.
        final LazyLoadEvent lazyLoadEvent = LazyLoadEvent.obtain(
                view.getId(),
                eventType,
                view.getScrollX(),
                // the vertical offset comes from the list's own computation rather than getScrollY()
                ((LazyLoadListView) view).getComputeScrollY(),
                deltaVelocityRpxX,
                deltaVelocityRpxY,
                view.getWidth(),
                view.getHeight(),
                view
        );

        reactContext.getUIManagerModule().getEventDispatcher().dispatchEvent(lazyLoadEvent);
    }

    public final void emitScrollToUpper(View scrollView) {
        Object[] args = {scrollView};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6783758)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6783758);
            return;
        }
        emitTypedEvent(scrollView, LazyLoadEvent.MListEventType.SCROLL_TO_UPPER);
    }

    public final void emitScrollToLower(View scrollView) {
        Object[] args = {scrollView};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2970653)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2970653);
            return;
        }
        emitTypedEvent(scrollView, LazyLoadEvent.MListEventType.SCROLL_TO_LOWER);
    }

    public final void emitTypedEvent(View view, LazyLoadEvent.MListEventType eventType) {
        Object[] args = {view, eventType};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13166576)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13166576);
            return;
        }
        // Boundary events carry no velocity, so both values are passed as 0.
        emitEvent(view, eventType, 0, 0);
    }

    // dispatch when more than 10 ms have passed since the last call or when there is movement
    public final boolean shouldDispatch(int dx, int dy) {
        Object[] args = {dx, dy};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9626916)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9626916);
        }
        long currentTime = SystemClock.uptimeMillis();
        boolean shouldDispatch = (currentTime - lastScrollTime > 10) ||
                dx != 0 ||
                dy != 0;
        // The timestamp is updated even when this returns false. Example: calls at 100 ms and 105
        // ms with dx = dy = 0 give a gap of 5, which is not above 10, so the second returns false;
        // a steady stream of such calls every 5 ms keeps returning false.
        lastScrollTime = currentTime;
        return shouldDispatch;
    }
}
