/*
 * Turns the scroll state of a CustomScrollView into list events and dispatches them through the
 * event dispatcher of the view's ReactContext. emitScrollToLower and emitScrollToUpper go through
 * emitListEvent, which calls emitScrollEvent with zero deltas. emitOnScroll calls emitScrollEvent
 * with the ON_SCROLL type. emitListBuilderEvent sends a ListBuilderEvent instead. shouldEmitScroll
 * dispatches nothing; it only reports whether a scroll event is due and records the time in
 * lastEventTime, the only instance state. Each method first hands the call to PatchProxy when a
 * patch exists for its id, and then skips its own body.
 */
package com.meituan.msc.mmpviews.scroll.custom.event;

import android.os.SystemClock;
import android.view.View;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.lazyload.event.LazyLoadEvent;
import com.meituan.msc.mmpviews.scroll.custom.CustomScrollView;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ScrollEventEmitter {
    static {
        PaladinReporter.reportId(1758690230331562860L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Uptime in milliseconds of the last shouldEmitScroll call. It starts at -11 so that the first
     * call passes the time test: any uptime of 0 or more is at least 11 ms past it, which is over
     * the 10 ms limit.
     */
    public long lastEventTime;

    public ScrollEventEmitter() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15784640)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15784640);
        } else {
            lastEventTime = -11L;
        }
    }

    /**
     * Dispatches a ListBuilderEvent for a CustomScrollView and ignores any other view. i is passed
     * through to ListBuilderEvent.obtain, and i2 is used only to look up a shadow node.
     */
    public final void emitListBuilderEvent(final View view, final ListBuilderEvent.EventType eventType, int i, int i2) {
        Object[] objArr = {view, eventType, Integer.valueOf(i), Integer.valueOf(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10409035)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10409035);
            return;
        }
        if (!(view instanceof CustomScrollView)) {
            return;
        }
        final ReactContext reactContext = (ReactContext) view.getContext();
        // Without a context there is no dispatcher to use, so the event is dropped after its JS
        // event name is logged.
        if (reactContext == null) {
            MSCLogger.log("[MListEventHelper@emitScrollEvent]", "reactContext: null while emitEvent:" + eventType.getJSEventName());
            return;
        }
        ShadowNode shadowNode = reactContext.getUIManagerModule().getUIImplementation().resolveShadowNode(i2);
        // the event is dispatched to the parent of the node, or -1 if there is none
        int parentTag = shadowNode != null && shadowNode.getParent() != null ? shadowNode.getParent().getNodeCount() : -1;
        // The first argument to obtain is the getNodeCount() value of the resolved node's parent,
        // or -1 when the node or its parent doesn't resolve.
        reactContext.getUIManagerModule().getEventDispatcher().dispatchEvent(ListBuilderEvent.obtain(parentTag, eventType, i, view));
    }

    /**
     * Packs the view's id, horizontal scroll, computed vertical scroll, the deltas f and f2, and
     * the view's size into a LazyLoadEvent. Views that are not a CustomScrollView, or that have no
     * ReactContext, produce nothing.
     */
    public final void emitScrollEvent(View view, LazyLoadEvent.MListEventType mListEventType, float f, float f2) {
        Object[] objArr = {view, mListEventType, new Float(f), new Float(f2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1877905)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1877905);
            return;
        }
        if (!(view instanceof CustomScrollView)) {
            return;
        }
        ReactContext reactContext = (ReactContext) view.getContext();
        if (reactContext == null) {
            MSCLogger.log("[MListEventHelper@emitScrollEvent]", "reactContext: null while emitEvent:" + mListEventType.getJSEventName());
            return;
        }
        CustomScrollView scrollView = (CustomScrollView) view;
        // The vertical position comes from CustomScrollView.getComputeScrollY, while the
        // horizontal one is the plain View.getScrollX.
        reactContext.getUIManagerModule().getEventDispatcher().dispatchEvent(LazyLoadEvent.obtain(view.getId(), mListEventType, view.getScrollX(), scrollView.getComputeScrollY(), f, f2, view.getWidth(), view.getHeight(), view));
    }

    /**
     * Throttles scroll events: emits when more than 10 ms have passed since the last call
     * or when either delta is non-zero.
     */
    public final boolean shouldEmitScroll(int i, int i2) {
        Object[] objArr = {new Integer(i), new Integer(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2180652)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2180652)).booleanValue();
        }
        long uptimeMillis = SystemClock.uptimeMillis();
        // Example: calls at uptime 100 and then 105, with both deltas 0, give a gap of 5, which is
        // not over 10, so the result is false. A call at 120 then gives 15 and true.
        boolean z = uptimeMillis - this.lastEventTime > 10 || i != 0 || i2 != 0;
        // The time is stored on every call, including calls that return false, so zero-delta calls
        // arriving every 5 ms keep measuring from the newest one and keep returning false.
        this.lastEventTime = uptimeMillis;
        return z;
    }

    public final void emitOnScroll(View view, float f, float f2) {
        Object[] objArr = {view, new Float(f), new Float(f2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11450817)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11450817);
        } else {
            emitScrollEvent(view, LazyLoadEvent.MListEventType.ON_SCROLL, f, f2);
        }
    }

    public final void emitListEvent(View view, LazyLoadEvent.MListEventType mListEventType) {
        Object[] objArr = {view, mListEventType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10486765)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10486765);
        } else {
            // List events without movement carry 0 for both deltas.
            emitScrollEvent(view, mListEventType, 0.0f, 0.0f);
        }
    }

    public final void emitScrollToLower(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8382652)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8382652);
        } else {
            emitListEvent(view, LazyLoadEvent.MListEventType.SCROLL_TO_LOWER);
        }
    }

    public final void emitScrollToUpper(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12323307)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12323307);
        } else {
            emitListEvent(view, LazyLoadEvent.MListEventType.SCROLL_TO_UPPER);
        }
    }
}
