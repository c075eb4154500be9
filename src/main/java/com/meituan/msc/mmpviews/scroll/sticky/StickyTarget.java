/*
 * Marker type with no methods that is handed to the sticky manager as its listener.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

public interface StickyTarget {
}
