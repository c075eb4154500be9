/*
 * Builds a picker-view page through the RnPage helper: one MSCPickerView with maskClass and
 * indicatorStyle props, one column and four 34 px rows, then an updateView call that sets value to
 * [2]. All create and children calls go out in one committed batch before the update. The test
 * then checks that the column is the picker's only child and that the column's inner container
 * selected index 2.
 */
package com.meituan.msc.mmpviews.msiviews.pickerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.msc.mmpviews.RnPage;
import com.meituan.msc.mmpviews.view.MPViewManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/** A picker-view with a mask and an indicator style builds its columns, and its value selects their rows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PickerViewBatchTest {
    @Rule
    public RnPage.Pages pages = new RnPage.Pages();

    @Test
    public void maskAndIndicatorStyledPickerSelectsTheValueRow() throws Exception {
        RnPage page = pages.open();
        // Tags count up from the root tag: the picker is root+1, the column root+2 and the rows
        // root+3 to root+6.
        int picker = page.rootTag + 1;
        int column = picker + 1;
        page.create(picker, "MSCPickerView", new JSONObject().put("maskClass", "mask").put("indicatorStyle", "height:34px")
                .put("width", 300).put("height", 170))
                .create(column, "MSCPickerViewColumn", new JSONObject().put("height", 170));
        int[] rows = new int[4];
        for (int i = 0; i < 4; i++) {
            rows[i] = column + 1 + i;
            page.create(rows[i], MPViewManager.NAME, new JSONObject().put("height", 34));
        }
        page.children(page.rootTag, picker).children(picker, column).children(column, rows).commit();
        page.call("updateView", picker, "MSCPickerView", new JSONObject().put("value", new JSONArray().put(2))).commit();

        MPPickerView view = (MPPickerView) page.view(picker);
        assertEquals(1, view.getChildCount());
        assertTrue(view.getChildAt(0) == page.view(column));
        assertEquals(2, ((MPPickerColumnView) page.view(column)).getInnerContainer().selectedIndex);
    }
}
