/*
 * Staggered grid version of the layouter-based sticky manager, wired the same way for scroll,
 * layout, attach and listener calls. Each span has its own first and last visible item, so getTop
 * and getBottom collect one candidate per span. findEdgeChildPosition then keeps the candidate
 * whose view reaches furthest up or down in pixels. If no candidate has a laid-out view, they fall
 * back to a raw span entry. Detach also runs the base detach, after the layouter releases.
 */
package com.meituan.msc.mmpviews.list.sticky;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.meituan.msc.mmpviews.scroll.sticky.GroupStickyHeader;
import com.meituan.msc.mmpviews.scroll.sticky.StickyDataSource;
import com.meituan.msc.mmpviews.scroll.sticky.StickyHeaderLayouter;
import com.meituan.msc.mmpviews.scroll.sticky.StickyOffsets;
import com.meituan.msc.mmpviews.scroll.sticky.StickyTarget;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NoneCopyStickyStaggeredGridLayoutManager extends StaggeredGridLayoutManager
        implements StickyViewCallback, StickyOffsets {

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-1807588229284675438L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public StickyHeaderLayouter stickyHandler;

    public NoneCopyStickyStaggeredGridLayoutManager(RecyclerView recyclerView, int spanCount, int orientation, StickyDataSource<GroupStickyHeader> dataSource) {
        super(spanCount, orientation);
        if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(spanCount), new Integer(orientation), dataSource}, this, changeQuickRedirect, 12748632)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(spanCount), new Integer(orientation), dataSource}, this, changeQuickRedirect, 12748632);
            return;
        }
        // Built at construction, so stickyHandler is ready before any attach, layout or scroll
        // callback.
        this.stickyHandler = new StickyHeaderLayouter(recyclerView, this, dataSource, this);
    }

    /**
     * Returns the position whose view has the smallest top (findMinEdge) or the largest bottom, or -1.
     */
    public final int findEdgeChildPosition(int[] targetSet, boolean findMinEdge) {
        if (PatchProxy.isSupport(new Object[]{targetSet, new Byte(findMinEdge ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5485688)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{targetSet, new Byte(findMinEdge ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5485688);
        }
        // Starts at the extreme value so the first real edge replaces it. The comparison is
        // strict, so on a tie the earlier entry in targetSet wins.
        int edge = findMinEdge ? Integer.MAX_VALUE : Integer.MIN_VALUE;
        int target = -1;
        for (int position : targetSet) {
            // A span with no visible item reports -1, and that entry is skipped.
            if (position == -1) {
                continue;
            }
            View view = findViewByPosition(position);
            // Positions without a laid-out view are skipped; if every entry is skipped, the result
            // stays -1. For example, with targetSet {12, 13} and tops 40 and 10, the min search
            // returns 13.
            if (view != null) {
                int tempTarget = findMinEdge ? view.getTop() : view.getBottom();
                // A registered patch can override the comparison. Otherwise it is top < edge for
                // the min search and bottom > edge for the max search.
                if (PatchProxy.isSupport(new Object[]{new Integer(tempTarget), new Integer(edge), new Byte(findMinEdge ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 16712393) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(tempTarget), new Integer(edge), new Byte(findMinEdge ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 16712393)).booleanValue() : (findMinEdge ? tempTarget < edge : tempTarget > edge)) {
                    target = position;
                    edge = tempTarget;
                }
            }
        }
        return target;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (PatchProxy.isSupport(new Object[]{new Integer(dy), recycler, state}, this, changeQuickRedirect, 14807071)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(dy), recycler, state}, this, changeQuickRedirect, 14807071);
        }
        // Refreshes only when some distance was consumed, as in the linear variant.
        int consumedY = super.scrollVerticallyBy(dy, recycler, state);
        if (Math.abs(consumedY) > 0) {
            stickyHandler.refresh("scrollBy");
        }
        return consumedY;
    }

    @Override
    public final int getBottom() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1679734)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1679734);
        }
        // Passing null makes the base class allocate an array with one entry per span.
        int[] targetSet = findLastVisibleItemPositions(null);
        int position = findEdgeChildPosition(targetSet, false);
        if (position != -1) {
            return position;
        } else {
            // Falls back to the last span's entry, which may itself be -1. For example, {20, 21}
            // with no laid-out views gives 21, and an empty array gives -1.
            return targetSet.length == 0 ? -1 : targetSet[targetSet.length - 1];
        }
    }

    @Override
    public final int getTop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14852196)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14852196);
        }
        // Uses the first visible position of each span, then keeps the one whose view has the
        // smallest top.
        int[] targetSet = findFirstVisibleItemPositions(null);
        int position = findEdgeChildPosition(targetSet, true);
        if (position != -1) {
            return position;
        } else {
            // Falls back to the first span's entry, which may be -1. Unlike getBottom, there is no
            // empty-array guard.
            return targetSet[0];
        }
    }

    @Override
    public final void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        if (PatchProxy.isSupport(new Object[]{view, recycler}, this, changeQuickRedirect, 13888812)) {
            PatchProxy.accessDispatch(new Object[]{view, recycler}, this, changeQuickRedirect, 13888812);
            return;
        }
        // The layouter is detached before the base class handles the detach.
        stickyHandler.detach();
        super.onDetachedFromWindow(view, recycler);
    }

    @Override
    public void onLayoutChildren(final RecyclerView.Recycler recycler, final RecyclerView.State state) {
        if (PatchProxy.isSupport(new Object[]{recycler, state}, this, changeQuickRedirect, 15688979)) {
            PatchProxy.accessDispatch(new Object[]{recycler, state}, this, changeQuickRedirect, 15688979);
            return;
        }
        // Children are placed first, so the reset sees the current layout.
        super.onLayoutChildren(recycler, state);
        // The callback calls the base onLayoutChildren directly, so the second layout does not re-enter this
        // override or trigger another reset.
        stickyHandler.resetWithCallback("onLayoutChildren", () -> NoneCopyStickyStaggeredGridLayoutManager.super.onLayoutChildren(recycler, state));
    }

    public final void addStickyListener(StickyTarget target) {
        if (PatchProxy.isSupport(new Object[]{target}, this, changeQuickRedirect, 1103340)) {
            PatchProxy.accessDispatch(new Object[]{target}, this, changeQuickRedirect, 1103340);
            return;
        }
        // Passes the target to the layouter and stores nothing here.
        stickyHandler.setListener(target);
    }

    @Override
    public final void layoutDecoratedWithMargins(@NonNull View child, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{child, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, 8514048)) {
            PatchProxy.accessDispatch(new Object[]{child, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, 8514048);
            return;
        }
        // Adds only the patch hook; positioning comes entirely from the base implementation.
        super.layoutDecoratedWithMargins(child, left, top, right, bottom);
    }

    @Override
    public final void onAttachedToWindow(RecyclerView view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 8609914)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 8609914);
            return;
        }
        // Starts the layouter it built at construction. The base onAttachedToWindow is not called.
        stickyHandler.attach();
    }


    @Override
    public final void postStickyUpdate(Runnable callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 10671925)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 10671925);
            return;
        }
        // Same reset path as onLayoutChildren, running the caller's callback instead of a
        // relayout.
        this.stickyHandler.resetWithCallback("updateHeadersStateWhenBdc", callback);
    }

    @Override
    public final android.view.View findViewAt(int position) {
        // Returns null when the position has no laid-out view, which findEdgeChildPosition also
        // checks for.
        return findViewByPosition(position);
    }

    @Override
    public final int getPositionOf(android.view.View head) {
        // Returns the adapter position of the given child view.
        return getPosition(head);
    }
}
