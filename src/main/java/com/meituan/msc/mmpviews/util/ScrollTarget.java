package com.meituan.msc.mmpviews.util;

/**
 * A scroll-view container: the axis it scrolls on and its scroll position.
 */
public interface ScrollTarget {

    /** 1 vertical, 0 horizontal */
    int getOrientation();

    int getScrollLeft();

    int getScrollTop();
}
