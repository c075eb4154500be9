/*
 * Linear layout manager that passes scroll, layout, recycle, attach and detach events on to a
 * sticky handler proxy. The constructor registers the manager as the handler's layout listener,
 * and the isSticky flag moves through setReverseLayout and resetReverseLayout. Each override runs
 * the base behavior first and then notifies the handler, so the handler sees the updated layout.
 * While isSticky is true, scroll notifications carry a zero offset instead of the consumed
 * distance. getTop and getBottom return adapter positions rather than pixel edges.
 */
package com.meituan.msc.mmpviews.list.sticky;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.meituan.msc.mmpviews.list.MSCLinearLayoutManager;
import com.meituan.msc.mmpviews.scroll.sticky.StickyOffsets;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NewStickyLinearLayoutManager<T> extends MSCLinearLayoutManager implements StickyLayoutListener, StickyOffsets {
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(5862953068563047847L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts false, becomes true in setReverseLayout and false again in resetReverseLayout. It
     * decides whether scroll callbacks pass on the real delta or 0.
     */
    public boolean isSticky;
    public AbsStickyHandlerProxy<T> stickyHandler;

    public NewStickyLinearLayoutManager(Context context, int orientation, boolean reverseLayout, AbsStickyHandlerProxy<T> stickyHandler) {
        super(context, orientation, reverseLayout);
        // Booleans are boxed as Byte 1 or 0 for the dispatcher. When a redirect exists, none of
        // the setup below runs and stickyHandler is left unassigned.
        if (PatchProxy.isSupport(new Object[]{context, new Integer(orientation), new Byte(reverseLayout ? (byte) 1 : (byte) 0), stickyHandler}, this, changeQuickRedirect, 13712000)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(orientation), new Byte(reverseLayout ? (byte) 1 : (byte) 0), stickyHandler}, this, changeQuickRedirect, 13712000);
            return;
        }
        isSticky = false;
        this.stickyHandler = stickyHandler;
        // Gives the handler a reference back to this manager as its StickyLayoutListener. That
        // lets listener callbacks such as setReverseLayout reach it.
        stickyHandler.setLayoutListener(this);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (PatchProxy.isSupport(new Object[]{new Integer(dy), recycler, state}, this, changeQuickRedirect, 13606115)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(dy), recycler, state}, this, changeQuickRedirect, 13606115);
        }
        // The handler is notified only when some distance was actually consumed. Math.abs(x) > 0
        // is the same as x != 0, so a scroll blocked at the list edge sends no update.
        int consumedY = super.scrollVerticallyBy(dy, recycler, state);
        if (Math.abs(consumedY) > 0) {
            // while sticky, the handler is notified with no offset
            this.stickyHandler.updateHeaderState(isSticky ? 0 : consumedY, isSticky, AbsStickyHandlerProxy.UpdateHeaderScene.SCROLL_VERTICALLY);
        }
        return consumedY;
    }

    @Override
    public final void setReverseLayout() {
        isSticky = true;
    }

    @Override
    public final void resetReverseLayout() {
        isSticky = false;
    }

    @Override
    public final void setStickyEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1919847)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1919847);
            return;
        }
        // Handlers of any other AbsStickyHandlerProxy type ignore the flag, and no error is
        // raised.
        if (stickyHandler instanceof StickyHandler) {
            ((StickyHandler) stickyHandler).setStickyEnabled2(enabled);
        }
    }

    @Override
    public void onLayoutChildren(final RecyclerView.Recycler recycler, final RecyclerView.State state) {
        if (PatchProxy.isSupport(new Object[]{recycler, state}, this, changeQuickRedirect, 6096007)) {
            PatchProxy.accessDispatch(new Object[]{recycler, state}, this, changeQuickRedirect, 6096007);
            return;
        }
        super.onLayoutChildren(recycler, state);
        // Requests the header layout after the base layout has placed the children, with no
        // follow-up callback, tagged with the ON_LAYOUT_CHILDREN scene.
        stickyHandler.requestHeaderLayout(null, AbsStickyHandlerProxy.UpdateHeaderScene.ON_LAYOUT_CHILDREN);
    }

    @Override
    public final void removeAndRecycleAllViews(@NonNull RecyclerView.Recycler recycler) {
        if (PatchProxy.isSupport(new Object[]{recycler}, this, changeQuickRedirect, 3481223)) {
            PatchProxy.accessDispatch(new Object[]{recycler}, this, changeQuickRedirect, 3481223);
            return;
        }
        super.removeAndRecycleAllViews(recycler);
        // Runs after every child view has been removed and recycled, so the header update sees an
        // empty layout.
        stickyHandler.updateHeader(AbsStickyHandlerProxy.UpdateHeaderScene.REMOVE_AND_RECYCLE_ALL_VIEWS);
    }

    @Override
    public final int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (PatchProxy.isSupport(new Object[]{new Integer(dx), recycler, state}, this, changeQuickRedirect, 16431194)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(dx), recycler, state}, this, changeQuickRedirect, 16431194);
        }
        // Mirrors scrollVerticallyBy for the horizontal axis. For example, if 30 px is consumed
        // while isSticky is false, the handler gets 30, and if isSticky is true it gets 0.
        int consumedX = super.scrollHorizontallyBy(dx, recycler, state);
        if (Math.abs(consumedX) > 0) {
            this.stickyHandler.updateHeaderState(isSticky ? 0 : consumedX, isSticky, AbsStickyHandlerProxy.UpdateHeaderScene.SCROLL_HORIZONTALLY);
        }
        return consumedX;
    }

    @Override
    public final void scrollToPosition(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, 9936801)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, 9936801);
            return;
        }
        // Scrolls the item to the list top. The sticky handler is not notified here.
        scrollToPositionWithOffset(position, 0);
    }

    @Override
    public final void onAttachedToWindow(RecyclerView view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 13903767)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 13903767);
            return;
        }
        // The handler receives the RecyclerView here, on each attach.
        stickyHandler.attach(view);
    }

    @Override
    public final void postStickyUpdate(Runnable callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 11339060)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 11339060);
            return;
        }
        // Uses the same header-layout request as onLayoutChildren, but passes the caller's
        // callback and tags it with the BDC scene.
        this.stickyHandler.requestHeaderLayout(callback, AbsStickyHandlerProxy.UpdateHeaderScene.BDC);
    }

    @Override
    public final void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        if (PatchProxy.isSupport(new Object[]{view, recycler}, this, changeQuickRedirect, 1589569)) {
            PatchProxy.accessDispatch(new Object[]{view, recycler}, this, changeQuickRedirect, 1589569);
            return;
        }
        // Releases the handler's hold on the view. The Recycler is not used here.
        stickyHandler.detach();
    }

    @Override
    public final int getTop() {
        // Returns a position, not a coordinate. For example, with items 3 to 9 visible, getTop is
        // 3 and getBottom is 9, and both are -1 when nothing is visible.
        return findFirstVisibleItemPosition();
    }

    @Override
    public final int getBottom() {
        return findLastVisibleItemPosition();
    }
}
