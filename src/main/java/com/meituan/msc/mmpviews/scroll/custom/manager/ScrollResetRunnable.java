/*
 * Re-applies the items with applyLayout mode 1, then sets pendingScrollIndex to -1, so the pending
 * index is cleared only after layout.
 */
package com.meituan.msc.mmpviews.scroll.custom.manager;

import java.util.List;

public final class ScrollResetRunnable implements Runnable {
    public final MSCCustomScrollController controller;
    public final List items;

    public ScrollResetRunnable(MSCCustomScrollController controller, List items) {
        this.controller = controller;
        this.items = items;
    }

    @Override
    public void run() {
        MSCCustomScrollController.applyLayout(controller, items, null, 1);
        controller.pendingScrollIndex = -1;
    }
}
