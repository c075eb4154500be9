/*
 * Applies the item layout measured by ScrollIntoViewTask and then asks the list host to scroll to
 * the computed position. When the realtime config enables it, the position is shifted by the
 * task's delta.
 */
package com.meituan.msc.mmpviews.scroll.custom.manager;

import com.meituan.msc.config.MSCRenderRealtimeConfig;
import com.meituan.msc.mmpviews.scroll.custom.CustomScrollView;
import com.meituan.msc.mmpviews.scroll.custom.GridScrollAdapter;

import java.util.List;

public final class ScrollOffsetTask implements Runnable {
    public final ScrollIntoViewTask task;
    public final List val$itemRects;
    public final int val$scrollPos;
    public final int val$targetIndex;
    public final int val$targetNeedOffset;

    public ScrollOffsetTask(ScrollIntoViewTask scrollIntoViewTask, List list, int i, int i2, int i3) {
        this.task = scrollIntoViewTask;
        this.val$itemRects = list;
        this.val$scrollPos = i;
        this.val$targetNeedOffset = i2;
        this.val$targetIndex = i3;
    }

    @Override
    public final void run() {
        // The layout is applied first, and the scroll is requested only after it returns. With no
        // listHost, only the layout happens.
        MSCCustomScrollController.applyLayout(this.task.owner, this.val$itemRects, null, 2);
        if (this.task.owner.listHost != null) {
            if (MSCRenderRealtimeConfig.isScrollIntoViewOffsetEnabled()) {
                // shift the scroll position and the in-item offset by the requested delta
                ScrollIntoViewTask scrollIntoViewTask = this.task;
                GridScrollAdapter gridScrollAdapter = scrollIntoViewTask.owner.listHost;
                // Example: scroll position 500, item index 3, child offset 40 and delta 12.7 give
                // scrollToItem(512, 3, 52). Each sum is truncated toward zero, and the item index
                // is not shifted.
                double d = this.val$scrollPos;
                double d2 = scrollIntoViewTask.delta;
                int i = this.val$targetNeedOffset;
                int i2 = (int) (this.val$targetIndex + d2);
                ((CustomScrollView) gridScrollAdapter).scrollToItem((int) (d + d2), i, i2);
                return;
            }
            ((CustomScrollView) this.task.owner.listHost).scrollToItem(this.val$scrollPos, this.val$targetNeedOffset, this.val$targetIndex);
        }
    }
}
