/*
 * Staggered grid variant of the sticky layout manager, forwarding attach, layout, recycle, scroll
 * and detach events to the handler in the same way. It differs in how it reports top and bottom
 * positions. Each span has its own first and last visible item, so useStickyAnchor picks the span
 * item whose view edge reaches furthest out, while otherwise a fixed array slot is used.
 */
package com.meituan.msc.mmpviews.list.sticky;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.meituan.msc.mmpviews.scroll.sticky.StickyOffsets;

public class StickyStaggeredGridLayoutManager<T> extends StaggeredGridLayoutManager implements StickyLayoutListener, StickyOffsets {

    public boolean reverseLayout = false;
    /**
     * Chooses edge-based top and bottom positions over the plain per-span array values.
     */
    public boolean useStickyAnchor;

    public AbsStickyHandlerProxy<T> stickyHandler;

    public StickyStaggeredGridLayoutManager(RecyclerView recyclerView, int spanCount, int orientation, boolean useStickyAnchor, AbsStickyHandlerProxy<T> stickyHandler) {
        super(spanCount, orientation);
        this.useStickyAnchor = useStickyAnchor;
        this.stickyHandler = stickyHandler;
        stickyHandler.setLayoutListener(this);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        if (Math.abs(scrolled) > 0) {
            // Only scrolls that move content are reported; the handler receives the distance
            // actually scrolled, or 0 when reverseLayout is set.
            stickyHandler.updateHeaderState(reverseLayout ? 0 : scrolled, reverseLayout, AbsStickyHandlerProxy.UpdateHeaderScene.SCROLL_VERTICALLY);
        }
        return scrolled;
    }

    // 返回顶部最靠上（top为true）或底部最靠下的视图所在位置，没有则返回-1
    public final int findEdgePosition(int[] positions, boolean top) {
        // The sentinels let the first usable view always win, and the strict comparison keeps the
        // earlier position on ties. For positions {3, 4} with view tops 10 and -5, top mode
        // returns 4.
        int edgePosition = top ? Integer.MAX_VALUE : Integer.MIN_VALUE;
        int result = -1;
        for (int position : positions) {
            // -1 marks a span with no visible item; positions without a laid-out view are skipped
            // as well.
            if (position != -1) {
                View view = findViewByPosition(position);
                if (view != null) {
                    final int edge = top ? view.getTop() : view.getBottom();
                    if (top ? edge < edgePosition : edge > edgePosition) {
                        edgePosition = edge;
                        result = position;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public final void setStickyEnabled(boolean enabled) {
        if (stickyHandler instanceof StickyHandler) {
            ((StickyHandler) stickyHandler).setStickyEnabled2(enabled);
        }
    }

    // 末尾位置：useStickyAnchor时优先取底部最靠下的视图位置
    @Override
    public final int getBottom() {
        int[] lastPositions = findLastVisibleItemPositions(null);
        if (useStickyAnchor) {
            int lastBestPosition = findEdgePosition(lastPositions, false);
            if (lastBestPosition != -1) {
                return lastBestPosition;
            }
        }
        // Without the anchor, or when no span yields a view, the last span's last visible position
        // is used.
        if (lastPositions.length == 0) {
            return -1;
        } else {
            return lastPositions[lastPositions.length - 1];
        }
    }

    // 起始位置：useStickyAnchor时优先取顶部最靠上的视图位置
    @Override
    public final int getTop() {
        int[] firstPosition = findFirstVisibleItemPositions(null);
        if (useStickyAnchor) {
            int firstBestPosition = findEdgePosition(firstPosition, true);
            if (firstBestPosition != -1) {
                return firstBestPosition;
            }
        }
        // Falls back to the first span's entry, which need not be the topmost item on screen.
        return firstPosition[0];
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
        // The handler is detached before super's onDetachedFromWindow runs.
        stickyHandler.detach();
        super.onDetachedFromWindow(view, recycler);
    }

    @Override
    public final void resetReverseLayout() {
        this.reverseLayout = false;
    }

    @Override
    public final void setReverseLayout() {
        this.reverseLayout = true;
    }
}
