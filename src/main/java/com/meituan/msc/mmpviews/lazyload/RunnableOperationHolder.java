package com.meituan.msc.mmpviews.lazyload;

import java.util.List;

/**
 * Runs on the UI thread after a scroll loaded more items: hands the new item list to the list view.
 */
public final class RunnableOperationHolder implements Runnable {
    private final LazyLoadScrollView scrollView;
    private final List<LazyLoadScrollView.LazyItem> items;

    public RunnableOperationHolder(LazyLoadScrollView scrollView, List<LazyLoadScrollView.LazyItem> items) {
        this.scrollView = scrollView;
        this.items = items;
    }

    @Override
    public void run() {
        LazyLoadScrollView.updateLazyItems(scrollView, items, "scroll");
    }
}
