package com.meituan.msc.mmpviews.perflist;

/**
 * An item of a list that refreshes itself when its ListRecyclerView asks (notifyPerfListItems).
 */
public interface PerfListItem {
    void refresh();
}
