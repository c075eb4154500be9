package com.meituan.msc.mmpviews.list.sticky;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.meituan.msc.mmpviews.scroll.sticky.StickyDataSource;

import java.util.List;
import java.util.Map;

/**
 * Draws the sticky header of a StickyHandler: a copy of the last sticky item at or above the first
 * visible position, bound through the list's adapter and placed over the list in the header
 * container. The next sticky item pushes it up as it reaches the header's bottom.
 */
public final class StickyHeaderManager {

    /**
     * A laid-out child of the list whose position is a sticky key.
     */
    public static final class StickyViewInfo {
        public int position;
        public View view;
    }

    public final RecyclerView recyclerView;
    public final StickyDataSource<Map<Integer, StickyItemInfo>> dataSource;
    public boolean enabled;
    // adapter position of the item shown as the header, NO_POSITION while none is shown
    public int headerPosition = RecyclerView.NO_POSITION;
    public int headerOffset;
    // true while a header container is set
    public boolean attached;
    // true when the list had not been laid out yet at the last prepare
    public boolean pending;
    public ViewGroup container;
    public RecyclerView.ViewHolder headerHolder;

    public StickyHeaderManager(RecyclerView recyclerView, StickyDataSource<Map<Integer, StickyItemInfo>> dataSource) {
        this.recyclerView = recyclerView;
        this.dataSource = dataSource;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            hideHeader();
        }
    }

    public void setHeaderPosition(int position) {
        this.headerPosition = position;
    }

    public void setHeaderOffset(int offset) {
        this.headerOffset = offset;
    }

    /**
     * Called on every attach, before the header container is set.
     */
    public void prepare() {
        pending = !ViewCompat.isLaidOut(recyclerView) || recyclerView.isLayoutRequested();
    }

    /**
     * Sets the view the header is added to; null means the list's parent.
     */
    public void attachHeader(ViewGroup header) {
        ViewParent parent = recyclerView.getParent();
        container = header != null ? header : (parent instanceof ViewGroup ? (ViewGroup) parent : null);
        attached = container != null;
        if (headerHolder != null && headerHolder.itemView.getParent() != container) {
            removeHeaderView();
            if (attached && headerPosition != RecyclerView.NO_POSITION) {
                container.addView(headerHolder.itemView);
            }
        }
    }

    /**
     * Forgets the bound header so that the next update binds it again.
     */
    public void refresh() {
        hideHeader();
    }

    /**
     * Takes the header off its container; the manager stays usable for the next attach.
     */
    public void release() {
        hideHeader();
        attached = false;
        container = null;
    }

    /**
     * Places the header for the given first visible position. dy and reverseLayout are not needed:
     * the header is placed from the laid-out children alone.
     */
    public void updateHeaderState(int firstPosition, List<StickyViewInfo> stickyViews, StickyHolderProvider holderProvider,
                                  int dy, boolean reverseLayout) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!enabled || !attached || adapter == null || holderProvider == null || firstPosition == RecyclerView.NO_POSITION) {
            hideHeader();
            return;
        }
        Map<Integer, StickyItemInfo> stickyData = dataSource.getStickyData();
        int stickyPosition = RecyclerView.NO_POSITION;
        for (Integer key : stickyData.keySet()) {
            if (key != null && key <= firstPosition && key > stickyPosition && key < adapter.getItemCount()) {
                stickyPosition = key;
            }
        }
        // The sticky item itself still at or below the offset needs no header.
        View own = findView(stickyViews, stickyPosition);
        if (stickyPosition == RecyclerView.NO_POSITION || (own != null && own.getTop() >= headerOffset)) {
            hideHeader();
            markVisible(stickyData, RecyclerView.NO_POSITION);
            return;
        }
        RecyclerView.ViewHolder holder = holderProvider.getStickyViewHolder(stickyPosition, stickyPosition);
        if (holder != headerHolder) {
            removeHeaderView();
            headerHolder = holder;
            headerPosition = RecyclerView.NO_POSITION;
        }
        View headerView = holder.itemView;
        if (headerPosition != stickyPosition) {
            adapter.bindViewHolder(holder, stickyPosition);
            headerPosition = stickyPosition;
        }
        if (headerView.getParent() == null) {
            container.addView(headerView);
        }
        headerView.setVisibility(View.VISIBLE);
        int width = recyclerView.getWidth();
        ViewGroup.LayoutParams params = headerView.getLayoutParams();
        headerView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), params != null && params.height >= 0
                ? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = headerView.getMeasuredHeight();
        headerView.layout(recyclerView.getLeft(), recyclerView.getTop(), recyclerView.getLeft() + width, recyclerView.getTop() + height);
        // the next sticky item pushes the header up
        int top = headerOffset;
        for (StickyViewInfo info : stickyViews) {
            if (info.position > stickyPosition) {
                top = Math.min(top, info.view.getTop() - height);
                break;
            }
        }
        headerView.setTranslationY(top);
        StickyItemInfo itemInfo = stickyData.get(stickyPosition);
        if (itemInfo != null) {
            itemInfo.top = top;
            itemInfo.bottom = top + height;
        }
        markVisible(stickyData, stickyPosition);
    }

    private static View findView(List<StickyViewInfo> stickyViews, int position) {
        for (StickyViewInfo info : stickyViews) {
            if (info.position == position) {
                return info.view;
            }
        }
        return null;
    }

    private static void markVisible(Map<Integer, StickyItemInfo> stickyData, int position) {
        for (Map.Entry<Integer, StickyItemInfo> entry : stickyData.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().visible = entry.getKey() != null && entry.getKey() == position;
            }
        }
    }

    private void hideHeader() {
        removeHeaderView();
        headerPosition = RecyclerView.NO_POSITION;
    }

    private void removeHeaderView() {
        if (headerHolder != null && headerHolder.itemView.getParent() instanceof ViewGroup) {
            ((ViewGroup) headerHolder.itemView.getParent()).removeView(headerHolder.itemView);
        }
    }
}
