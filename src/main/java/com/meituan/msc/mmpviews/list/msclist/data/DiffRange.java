/*
 * Plain holder of public int fields with no behavior of its own. It covers index bounds, begin
 * indices and counts in shared, old and new forms, plus the visible window described below. Every
 * field starts at 0 until a caller assigns it.
 */
package com.meituan.msc.mmpviews.list.msclist.data;

import com.meituan.robust.ChangeQuickRedirect;

public final class DiffRange {
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-5724366664397202595L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    public int fromIndex;
    public int toIndex;

    public int beginIndex;
    public int oldBeginIndex;
    public int newBeginIndex;
    public int count;
    public int oldCount;
    public int newCount;

    /** Visible range of a custom list: first and last visible positions, their offsets and sizes. */
    public int firstPosition;
    public int lastPosition;
    public int firstOffset;
    public int lastOffset;
    public int firstWidth;
    public int firstHeight;
    public int lastWidth;
    public int lastHeight;
}
