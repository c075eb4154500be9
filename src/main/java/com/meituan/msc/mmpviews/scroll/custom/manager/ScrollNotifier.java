/*
 * A Runnable that asks the controller's list host to scroll to a fixed position. The host is read
 * when the runnable runs, so a null host at that time makes it do nothing.
 */
package com.meituan.msc.mmpviews.scroll.custom.manager;

import com.meituan.msc.mmpviews.scroll.custom.CustomScrollView;
import com.meituan.msc.mmpviews.scroll.custom.ListHost;

/**
 * 通知列表滚动到指定位置。
 */
public final class ScrollNotifier implements Runnable {
    public final MSCCustomScrollController controller;
    public final int position;

    public ScrollNotifier(MSCCustomScrollController controller, int position) {
        this.controller = controller;
        this.position = position;
    }

    @Override
    public void run() {
        ListHost listHost = controller.listHost;
        // The cast requires the host to be a CustomScrollView.
        if (listHost != null) {
            ((CustomScrollView) listHost).scrollToPosition(position);
        }
    }
}
