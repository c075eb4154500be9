package com.meituan.msc.mmpviews.scroll.nested;

/**
 * A scroll view inside a nested-scroll container that the container moves by an offset.
 */
public interface NestedScrollChild {

    void scrollByOffset(int offset);
}
