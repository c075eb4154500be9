package com.meituan.msc.mmpviews.scroll.custom;

import com.meituan.msc.mmpviews.scroll.sticky.GroupStickyHeader;
import com.meituan.msc.uimanager.ListEventData;
import com.meituan.msc.uimanager.MSCContext;

/**
 * Custom list used when multi-level sticky headers are off: sticky headers of the controller are
 * not pinned, items scroll with the list.
 */
public class BasicCustomList extends CustomStickyScrollView {

    public BasicCustomList(int id, MSCContext context, boolean scrollable, ListEventData eventData) {
        super(id, context, scrollable, eventData);
    }

    @Override
    public void applyStickyHeader(GroupStickyHeader data, boolean requestLayout) {
    }
}
