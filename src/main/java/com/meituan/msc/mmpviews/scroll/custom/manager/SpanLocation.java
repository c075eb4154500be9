package com.meituan.msc.mmpviews.scroll.custom.manager;

/**
 * Place of an item inside a grid section: on the section's first row, its last row, or between.
 */
public enum SpanLocation {
    START, MIDDLE, END
}
