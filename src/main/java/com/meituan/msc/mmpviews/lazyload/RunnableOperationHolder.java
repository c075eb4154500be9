package com.meituan.msc.mmpviews.lazyload;

import java.util.List;

/**
 * Runs on the UI thread after a scroll loaded more items: hands the new item list to the list view.
 */
public final class RunnableOperationHolder implements Runnable {
    private final LazyLoadScrollController controller;
    private final List<LazyLoadScrollController.LazyItem> items;

    public RunnableOperationHolder(LazyLoadScrollController controller, List<LazyLoadScrollController.LazyItem> items) {
        this.controller = controller;
        this.items = items;
    }

    @Override
    public void run() {
        LazyLoadScrollController.updateLazyItems(controller, items, "scroll");
    }
}
