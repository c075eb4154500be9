/*
 * Re-applies items to the controller with applyLayout mode 3, then measures controller.items in
 * order until the running cursor offset passes the target position. It then scrolls the list host
 * to that item, passing an offset inside the item.
 */
package com.meituan.msc.mmpviews.scroll.custom.manager;

import com.meituan.msc.mmpviews.scroll.custom.CustomScrollView;
import com.meituan.msc.mmpviews.scroll.custom.ListHost;

import java.util.List;

/**
 * 根据目标偏移量找到所在条目及条目内偏移，再通知列表滚动。
 */
public final class ScrollOffsetApplier implements Runnable {
    public final MSCCustomScrollController controller;
    public final List items;
    public final int position;

    public ScrollOffsetApplier(MSCCustomScrollController controller, List items, int position) {
        this.controller = controller;
        this.items = items;
        this.position = position;
    }

    @Override
    public void run() {
        MSCCustomScrollController.applyLayout(controller, items, null, 3);
        final MSCCustomScrollController.LayoutCursor cursor = new MSCCustomScrollController.LayoutCursor(0);
        // Holds one value per column, filled by measureItem and indexed by each item's columnSlot.
        final int[] tops = new int[controller.columnCount];

        int indexToScroll = -1;
        int offsetToScroll = -1;

        int index = 0;
        while (index < controller.items.size()) {
            MSCCustomScrollController.CustomItem item = controller.items.get(index);

            controller.measureItem(item, cursor, tops);
            if (cursor.offset > position) {
                indexToScroll = index;
                // The item's top is taken as its column value minus its height. For example, with
                // tops[slot]=200, height=100 and position=150, the result is 150-(200-100)=50.
                offsetToScroll = position - (tops[item.columnSlot] - item.height);
                break;
            }

            ++index;
        }

        // 未找到时滚动到最后一项
        if (indexToScroll < 0) {
            // If no item passes the position, the last item is used with offset 0; an empty list
            // gives index -1.
            indexToScroll = controller.items.size() - 1;
            offsetToScroll = 0;
        }

        ListHost listHost = controller.listHost;
        if (listHost != null) {
            ((CustomScrollView) listHost).scrollToItem(position, indexToScroll, offsetToScroll);
        }
    }
}
