/*
 * Nests a scroll view inside a cover view and checks that a scrollTop set on the cover view moves
 * the inner scroll view.
 */
package com.meituan.msc.mmpviews.coverview;

import static org.junit.Assert.assertEquals;

import com.meituan.msc.mmpviews.RnPage;
import com.meituan.msc.mmpviews.scroll.ScrollContainer;
import com.meituan.msc.mmpviews.view.MPViewManager;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/** A cover-view hands its scrollTop to the scroll-view it holds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CoverViewScrollTest {
    @Rule
    public RnPage.Pages pages = new RnPage.Pages();

    @Test
    public void scrollTopOfTheCoverViewScrollsItsScrollView() throws Exception {
        RnPage page = pages.open();
        int cover = page.rootTag + 1;
        page.create(cover, "MSCCoverView", new JSONObject().put("width", 200).put("height", 100))
                .create(cover + 1, "MSCScrollView", new JSONObject().put("scrollY", true).put("height", 100))
                .create(cover + 2, MPViewManager.NAME, new JSONObject().put("height", 400))
                .children(page.rootTag, cover).children(cover, cover + 1).children(cover + 1, cover + 2).commit();
        ScrollContainer scroll = (ScrollContainer) page.view(cover + 1);
        // Lays out the inner scroll view directly at 200x100 so that it has a viewport before any
        // scrolling.
        scroll.getScrollView().layout(0, 0, 200, 100);
        assertEquals(0, scroll.getScrollTop());

        // scrollTop goes to the cover view's props, not to the scroll view. Commit sends it with
        // the next batch id.
        page.call("updateView", cover, "MSCCoverView", new JSONObject().put("scrollTop", 80)).commit();
        assertEquals(80, scroll.getScrollTop());
    }
}
