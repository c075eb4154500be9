/*
 * Renders a 320 by 400 px MSCPerfListView holding twenty 100 px MSCRListCell children. It checks
 * that the adapter counts all twenty while only the cells in the viewport are attached as child
 * views. Cells get consecutive tags after the list, so a child's id gives its position, and a 250
 * px scroll followed by an idle looper moves the attached range.
 */
package com.meituan.msc.mmpviews.perflist.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.meituan.msc.mmpviews.RnPage;
import com.meituan.msc.uimanager.UIManagerModule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The page's cells of a performance list are shown by the list, only those in view attached. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PerfListViewTest {

    @Rule
    public RnPage.Pages pages = new RnPage.Pages();

    @Test
    public void attachesOnlyTheCellsInView() throws Exception {
        RnPage page = pages.open();
        UIManagerModule uiManager = page.uiManager();
        int listTag = page.rootTag + 1;
        page.create(listTag, "MSCPerfListView", new JSONObject().put("width", 320).put("height", 400));
        int[] cells = new int[20];
        for (int i = 0; i < 20; i++) {
            cells[i] = listTag + 1 + i;
            page.create(cells[i], "MSCRListCell", new JSONObject().put("height", 100));
        }
        page.children(page.rootTag, listTag).children(listTag, cells).commit();

        PerfListView list = (PerfListView) uiManager.resolveView(listTag);
        assertEquals(20, list.getAdapter().getItemCount());
        // 400 px of viewport over 100 px cells gives four attached children.
        assertEquals(4, list.getChildCount());
        assertSame(uiManager.resolveView(listTag + 1), list.getChildAt(0));
        assertEquals(100, list.getChildAt(0).getHeight());

        list.scrollBy(0, 250);
        RnPage.idle();
        // Cell i has id listTag+1+i; the viewport now spans 250 to 650, so cell 2 (200–300) is
        // first and cell 6 (600–700) is last.
        assertEquals(listTag + 3, list.getChildAt(0).getId());
        assertEquals(listTag + 7, list.getChildAt(list.getChildCount() - 1).getId());
    }
}
