/*
 * Exercises MSCCustomScrollController's column placement with no views: items with a height and a
 * span flag are pushed into its list. measureItem then runs on each item in order, sharing one
 * cursor and a per-column tops array. The test checks the column slots, the cursor's final offset
 * and the height sums before an index. It also checks the scroll offset derived from a first
 * visible position and its offset.
 */
package com.meituan.msc.mmpviews.scroll.custom.manager;

import static org.junit.Assert.assertEquals;

import com.meituan.msc.mmpviews.list.msclist.data.DiffRange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Grid items go to the shortest column; full-row items start below all columns. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MasonryPlacementTest {

    /**
     * The tag is 100 plus the index; span 1 marks a full-row item and 0 a grid item.
     */
    private static MSCCustomScrollController.CustomItem item(MSCCustomScrollController controller, int index, int height, boolean fullRow) {
        MSCCustomScrollController.CustomItem item = new MSCCustomScrollController.CustomItem(100 + index, index);
        item.height = height;
        item.span = fullRow ? 1 : 0;
        controller.items.add(item);
        return item;
    }

    @Test
    public void itemsFillTheShortestColumnAndFullRowsStartBelowAll() {
        MSCCustomScrollController controller = new MSCCustomScrollController(null, null, 1);
        controller.setColumnCount(2);
        item(controller, 0, 100, false);
        item(controller, 1, 50, false);
        item(controller, 2, 80, false);
        item(controller, 3, 30, false);
        item(controller, 4, 40, true);

        int[] tops = new int[2];
        MSCCustomScrollController.LayoutCursor cursor = new MSCCustomScrollController.LayoutCursor(0);
        for (MSCCustomScrollController.CustomItem item : controller.items) {
            controller.measureItem(item, cursor, tops);
        }
        // Trace: 100 goes to column 0, then 50 to column 1 (100|50), and 80 to the shorter column
        // 1 (100|130). Next, 30 goes to column 0 (130|130), and the full row starts at 130 and
        // ends at 170.
        assertEquals(0, controller.items.get(0).columnSlot);
        assertEquals(1, controller.items.get(1).columnSlot);
        assertEquals(1, controller.items.get(2).columnSlot);
        assertEquals(0, controller.items.get(3).columnSlot);
        assertEquals(170, cursor.offset);

        assertEquals(50, controller.sumHeightUpTo(2, controller.items));
        assertEquals(100, controller.sumHeightUpTo(3, controller.items));
        assertEquals(130, controller.sumHeightUpTo(4, controller.items));

        // first visible item 3 with 20 px above the viewport: scrolled by its top plus 20
        DiffRange range = new DiffRange();
        range.firstPosition = 3;
        range.firstOffset = -20;
        // Item 3 starts at 100 in the sums above, so 100 + 20 = 120.
        assertEquals(120, controller.computeScrollY(range));
    }
}
