/*
 * Top and bottom sticky offsets, read before and after header layout to detect changes.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

public interface StickyOffsets {

    int getBottom();

    int getTop();
}
