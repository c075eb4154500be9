package com.meituan.msc.mmpviews.lazyload;

import java.util.List;

/**
 * Runs on the UI thread after the items up to a scroll-top offset were loaded: hands them to the
 * list view, then scrolls to the item that covers the offset, with the rest of the offset inside
 * that item.
 */
public final class ScrollTopUpdateRunnable implements Runnable {
    private final LazyLoadScrollController controller;
    private final List<LazyLoadScrollController.LazyItem> items;
    private final int scrollTop;

    public ScrollTopUpdateRunnable(LazyLoadScrollController controller, List<LazyLoadScrollController.LazyItem> items, int scrollTop) {
        this.controller = controller;
        this.items = items;
        this.scrollTop = scrollTop;
    }

    @Override
    public void run() {
        LazyLoadScrollController.updateLazyItems(controller, items, "scrollTop");
        if (items.isEmpty() || !(controller.listView instanceof LazyLoadListView)) {
            return;
        }
        // Past the last loaded item, the last item is the target and the offset runs past its top.
        LazyLoadScrollController.LazyItem target = items.get(items.size() - 1);
        for (LazyLoadScrollController.LazyItem item : items) {
            if (item.top + item.height > scrollTop) {
                target = item;
                break;
            }
        }
        ((LazyLoadListView) controller.listView).scrollToItem(scrollTop, target.index, scrollTop - target.top);
    }
}
