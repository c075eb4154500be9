package com.meituan.msc.mmpviews.scroll.nested;

/**
 * Callbacks for nested scroll movement and stop, using int positions.
 */
public interface NestedScrollListener {

    void onScrolled2(int scrollX, int scrollY, boolean isScrolledByUser);

    void onScrollStopped(int y);
}
