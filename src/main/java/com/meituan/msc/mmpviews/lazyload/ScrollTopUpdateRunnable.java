package com.meituan.msc.mmpviews.lazyload;

import java.util.List;

/**
 * Runs on the UI thread after the items up to a scroll-top offset were loaded: hands them to the
 * list view, then scrolls to the item that covers the offset, with the rest of the offset inside
 * that item.
 */
public final class ScrollTopUpdateRunnable implements Runnable {
    private final LazyLoadScrollView scrollView;
    private final List<LazyLoadScrollView.LazyItem> items;
    private final int scrollTop;

    public ScrollTopUpdateRunnable(LazyLoadScrollView scrollView, List<LazyLoadScrollView.LazyItem> items, int scrollTop) {
        this.scrollView = scrollView;
        this.items = items;
        this.scrollTop = scrollTop;
    }

    @Override
    public void run() {
        LazyLoadScrollView.updateLazyItems(scrollView, items, "scrollTop");
        if (items.isEmpty() || !(scrollView.listView instanceof LazyLoadScrollView2)) {
            return;
        }
        // Past the last loaded item, the last item is the target and the offset runs past its top.
        LazyLoadScrollView.LazyItem target = items.get(items.size() - 1);
        for (LazyLoadScrollView.LazyItem item : items) {
            if (item.top + item.height > scrollTop) {
                target = item;
                break;
            }
        }
        ((LazyLoadScrollView2) scrollView.listView).scrollToItem(scrollTop, target.index, scrollTop - target.top);
    }
}
