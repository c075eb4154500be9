/*
 * Linear layout manager that builds its own StickyHeaderLayouter from the RecyclerView, the data
 * source and itself. Scrolls that move the list trigger a refresh. Each layout pass triggers a
 * reset whose callback reruns the base layout once. findViewAt, getPositionOf, getTop and
 * getBottom expose position lookups through the StickyViewCallback and StickyOffsets interfaces
 * this manager implements. The RecyclerView passed to the constructor supplies both the Context
 * for the base class and the view the layouter works on.
 */
package com.meituan.msc.mmpviews.list.sticky;

import android.support.v7.widget.RecyclerView;

import com.meituan.msc.mmpviews.list.MSCLinearLayoutManager;
import com.meituan.msc.mmpviews.scroll.sticky.GroupStickyHeader;
import com.meituan.msc.mmpviews.scroll.sticky.StickyDataSource;
import com.meituan.msc.mmpviews.scroll.sticky.StickyHeaderLayouter;
import com.meituan.msc.mmpviews.scroll.sticky.StickyOffsets;
import com.meituan.msc.mmpviews.scroll.sticky.StickyTarget;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NoneCopyStickyLinearLayoutManager extends MSCLinearLayoutManager
        implements StickyViewCallback, StickyOffsets {

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-6367413977860198817L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public StickyHeaderLayouter stickyHandler;

    public NoneCopyStickyLinearLayoutManager(RecyclerView recyclerView, int orientation, boolean reverseLayout, StickyDataSource<GroupStickyHeader> dataSource) {
        super(recyclerView.getContext(), orientation, reverseLayout);
        if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(orientation), new Byte(reverseLayout ? (byte) 1 : (byte) 0), dataSource}, this, changeQuickRedirect, 2738710)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(orientation), new Byte(reverseLayout ? (byte) 1 : (byte) 0), dataSource}, this, changeQuickRedirect, 2738710);
            return;
        }
        // Created in the constructor, so the layouter already exists before the first attach,
        // layout or scroll callback arrives.
        this.stickyHandler = new StickyHeaderLayouter(recyclerView, this, dataSource, this);
    }

    @Override
    public final int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (PatchProxy.isSupport(new Object[]{new Integer(dy), recycler, state}, this, changeQuickRedirect, 8160921)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(dy), recycler, state}, this, changeQuickRedirect, 8160921);
        }
        // Refreshes only when the scroll consumed some distance, so scrolls that hit an edge cost
        // nothing.
        int consumedY = super.scrollVerticallyBy(dy, recycler, state);
        if (Math.abs(consumedY) > 0) {
            stickyHandler.refresh("scrollBy");
        }
        return consumedY;
    }

    @Override
    public void onLayoutChildren(final RecyclerView.Recycler recycler, final RecyclerView.State state) {
        if (PatchProxy.isSupport(new Object[]{recycler, state}, this, changeQuickRedirect, 14873854)) {
            PatchProxy.accessDispatch(new Object[]{recycler, state}, this, changeQuickRedirect, 14873854);
            return;
        }
        // The base layout runs first, so the reset works against freshly placed children.
        super.onLayoutChildren(recycler, state);
        // The callback runs the base onLayoutChildren again with the same recycler and state. It calls super
        // directly, so it never re-enters this override or loops back into resetWithCallback.
        stickyHandler.resetWithCallback("onLayoutChildren", () -> {
            if (PatchProxy.isSupport(new Object[]{NoneCopyStickyLinearLayoutManager.this, recycler, state}, null, changeQuickRedirect, 14315207)) {
                PatchProxy.accessDispatch(new Object[]{NoneCopyStickyLinearLayoutManager.this, recycler, state}, null, changeQuickRedirect, 14315207);
                return;
            }
            NoneCopyStickyLinearLayoutManager.super.onLayoutChildren(recycler, state);
        });
    }

    @Override
    public final void onAttachedToWindow(RecyclerView view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 6271151)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 6271151);
            return;
        }
        // Takes no argument, unlike the proxy-based manager, because the layouter got the
        // RecyclerView at construction.
        stickyHandler.attach();
    }

    @Override
    public final void postStickyUpdate(Runnable callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 16590257)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 16590257);
            return;
        }
        // Reuses the reset path from onLayoutChildren, with the caller's callback in place of the
        // relayout.
        this.stickyHandler.resetWithCallback("updateHeadersStateWhenBdc", callback);
    }

    @Override
    public final void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        if (PatchProxy.isSupport(new Object[]{view, recycler}, this, changeQuickRedirect, 543737)) {
            PatchProxy.accessDispatch(new Object[]{view, recycler}, this, changeQuickRedirect, 543737);
            return;
        }
        // The Recycler argument is not used, and the base detach is not called.
        stickyHandler.detach();
    }

    public final void addStickyListener(StickyTarget target) {
        if (PatchProxy.isSupport(new Object[]{target}, this, changeQuickRedirect, 11178611)) {
            PatchProxy.accessDispatch(new Object[]{target}, this, changeQuickRedirect, 11178611);
            return;
        }
        // Hands the target to the layouter; this manager keeps no copy of it.
        stickyHandler.setListener(target);
    }

    @Override
    public final int getTop() {
        // Returns the first visible adapter position, or -1 when nothing is visible, not a pixel
        // value.
        return findFirstVisibleItemPosition();
    }

    @Override
    public final int getBottom() {
        return findLastVisibleItemPosition();
    }

    @Override
    public final android.view.View findViewAt(int position) {
        // findViewByPosition returns null for positions that are not currently laid out.
        return findViewByPosition(position);
    }

    @Override
    public final int getPositionOf(android.view.View head) {
        // Returns the adapter position of a child view.
        return getPosition(head);
    }
}
