package com.meituan.msc.mmpviews.lazyload;

import com.meituan.msc.mmpviews.adapter.AdapterDelegate;

/**
 * The list view that a LazyLoadScrollController feeds with its loaded items; it also serves
 * the items to its own adapter.
 */
public interface LazyLoadHost extends AdapterDelegate<LazyLoadListView.ItemViewHolder> {
    boolean canScrollVertically(int direction);
}
