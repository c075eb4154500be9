package com.meituan.msc.mmpviews.scroll.custom;

import com.meituan.msc.uimanager.ListEventData;
import com.meituan.msc.uimanager.MSCContext;

/**
 * Sticky custom list inside a pull-to-refresh container: the list is moved by translation while
 * pulled (ScrollContainer.setDragOffset), so it must not scroll its own content during the pull.
 */
public class RefreshCustomList extends CustomStickyScrollView {

    public RefreshCustomList(int id, MSCContext context, boolean scrollable, ListEventData eventData) {
        super(id, context, scrollable, eventData);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // a pulled list (translated down) hands the gesture back to the refresh container
        return getTranslationY() == 0 && super.canScrollVertically(direction);
    }
}
