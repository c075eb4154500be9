/*
 * Grid layout manager that keeps a sticky header handler in step with the list's lifecycle. Window
 * attach and detach go to the handler, each finished layout pass asks it to re-lay the header, and
 * a full recycle asks it to refresh. Every vertical scroll that actually moves content pushes the
 * scrolled distance into it. The manager also acts as the handler's StickyOffsets, reporting the
 * first and last visible adapter positions, and as its StickyLayoutListener, through which the
 * handler toggles the reverse flag and sticky enablement.
 */
package com.meituan.msc.mmpviews.list.sticky;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.meituan.msc.mmpviews.scroll.sticky.StickyOffsets;

public class StickyGridLayoutManager<T> extends GridLayoutManager implements StickyLayoutListener, StickyOffsets {

    /**
     * Changed only by setReverseLayout and resetReverseLayout; the constructor's reverseLayout
     * argument goes to the base class, not here.
     */
    public boolean reverseLayout = false;

    public AbsStickyHandlerProxy<T> stickyHandler;

    public StickyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout, AbsStickyHandlerProxy<T> handler) {
        super(context, spanCount, orientation, reverseLayout);
        stickyHandler = handler;
        // Registers this manager as the handler's layout listener before any layout callback can
        // reach it.
        handler.setLayoutListener(this);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        if (Math.abs(scrolled) > 0) {
            // Zero-length scrolls are skipped. A request of dy=50 that only scrolls 30 at the list
            // end reports 30; in reverse layout the distance is always reported as 0.
            stickyHandler.updateHeaderState(reverseLayout ? 0 : scrolled, reverseLayout, AbsStickyHandlerProxy.UpdateHeaderScene.SCROLL_VERTICALLY);
        }
        return scrolled;
    }

    @Override
    public final void setStickyEnabled(boolean enabled) {
        if (stickyHandler instanceof StickyHandler) {
            ((StickyHandler) stickyHandler).setStickyEnabled2(enabled);
        }
    }


    @Override
    public final void postStickyUpdate(Runnable callback) {
        stickyHandler.requestHeaderLayout(callback, AbsStickyHandlerProxy.UpdateHeaderScene.BDC);
    }

    @Override
    public final void onAttachedToWindow(RecyclerView view) {
        stickyHandler.attach(view);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        stickyHandler.requestHeaderLayout(null, AbsStickyHandlerProxy.UpdateHeaderScene.ON_LAYOUT_CHILDREN);
    }

    @Override
    public final void removeAndRecycleAllViews(@NonNull RecyclerView.Recycler recycler) {
        super.removeAndRecycleAllViews(recycler);
        stickyHandler.updateHeader(AbsStickyHandlerProxy.UpdateHeaderScene.REMOVE_AND_RECYCLE_ALL_VIEWS);
    }

    @Override
    public final void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        stickyHandler.detach();
    }

    @Override
    public final void resetReverseLayout() {
        this.reverseLayout = false;
    }

    @Override
    public final void setReverseLayout() {
        this.reverseLayout = true;
    }

    @Override
    public final int getTop() {
        return findFirstVisibleItemPosition();
    }

    @Override
    public final int getBottom() {
        return findLastVisibleItemPosition();
    }
}
