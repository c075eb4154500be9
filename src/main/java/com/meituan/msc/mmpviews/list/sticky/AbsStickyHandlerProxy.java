package com.meituan.msc.mmpviews.list.sticky;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.meituan.msc.mmpviews.scroll.sticky.StickyDataSource;
import com.meituan.msc.mmpviews.scroll.sticky.StickyOffsets;
import com.meituan.msc.mmpviews.scroll.sticky.StickyTarget;

/**
 * Base of the sticky handlers driven by the sticky layout managers: the manager binds itself as
 * the offsets source, then forwards attach, detach, scroll and layout events with their scene.
 */
public abstract class AbsStickyHandlerProxy<T> {

    /**
     * Where a header update comes from.
     */
    public enum UpdateHeaderScene {
        ATTACH,
        SCROLL_VERTICALLY,
        SCROLL_HORIZONTALLY,
        ON_LAYOUT_CHILDREN,
        REMOVE_AND_RECYCLE_ALL_VIEWS,
        BDC
    }

    // stickyType for the list handler, orientation for the custom scroll handler
    public final int identifier;
    public final StickyDataSource<T> dataSource;
    // the layout manager that reports the first and last positions
    public StickyOffsets stickyOffsets;
    public StickyTarget listener;
    // container of the sticky header view; null means the RecyclerView's parent
    public ViewGroup header;
    // distance from the list top at which a header sticks
    public int offset;

    public AbsStickyHandlerProxy(int identifier, StickyDataSource<T> dataSource) {
        this.identifier = identifier;
        this.dataSource = dataSource;
    }

    /**
     * Called by the layout manager on construction with itself.
     */
    public void setLayoutListener(StickyOffsets layoutManager) {
        this.stickyOffsets = layoutManager;
    }

    public void setStickyTarget(@Nullable StickyTarget target) {
        this.listener = target;
    }

    public abstract void attach(RecyclerView recyclerView);

    public abstract void detach();

    /**
     * Lays the headers out again; callback runs before the new state is computed.
     */
    public abstract void requestHeaderLayout(Runnable callback, UpdateHeaderScene scene);

    public abstract void updateHeaderState(int dy, boolean reverseLayout, UpdateHeaderScene scene);

    /**
     * After all views were recycled.
     */
    public void updateHeader(UpdateHeaderScene scene) {
        requestHeaderLayout(null, scene);
    }
}
