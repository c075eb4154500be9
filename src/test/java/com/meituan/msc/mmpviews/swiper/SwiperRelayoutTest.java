/*
 * Renders a 300 by 100 px swiper with displayMultipleItems 2, previousMargin 20, nextMargin 40 and
 * three items, then reads the item sizes. All three tests share the render helper. The page's
 * switches decide whether the multiple-items layout applies. They are given either as a switch
 * name or as a render-config map whose value pairs an app id with a page path.
 */
package com.meituan.msc.mmpviews.swiper;

import static org.junit.Assert.assertEquals;

import com.meituan.msc.mmpviews.RnPage;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** A horizontal swiper showing several items splits its width, less its margins, among them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SwiperRelayoutTest {
    @Rule
    public RnPage.Pages pages = new RnPage.Pages();

    private RnPage render(RnPage page) throws Exception {
        int swiper = page.rootTag + 1;
        page.create(swiper, MPSwiperViewManager.NAME, new JSONObject().put("width", 300).put("height", 100)
                .put("displayMultipleItems", 2).put("previousMargin", 20).put("nextMargin", 40));
        for (int i = 1; i <= 3; i++) {
            page.create(swiper + i, MPSwiperItemViewManager.NAME, null);
        }
        // commit returns the page, so the helper hands it back to the tests.
        return page.children(page.rootTag, swiper).children(swiper, swiper + 1, swiper + 2, swiper + 3).commit();
    }

    @Test
    public void itemsShareTheWidthBetweenTheMargins() throws Exception {
        RnPage page = render(pages.open("enableSwiperMultiple"));
        for (int i = 1; i <= 3; i++) {
            // (300 − 20 − 40) / 2 = 120 px for each item, and each takes the swiper's full 100 px
            // height.
            assertEquals(120, page.view(page.rootTag + 1 + i).getWidth());
            assertEquals(100, page.view(page.rootTag + 1 + i).getHeight());
        }
    }

    /** Turned vertical and back, the swiper splits its width among its items again. */
    @Test
    public void itemsShareTheWidthAgainAfterTheSwiperWasVertical() throws Exception {
        RnPage page = render(pages.open("enableSwiperMultiple"));
        int swiper = page.rootTag + 1;
        page.call("updateView", swiper, MPSwiperViewManager.NAME, new JSONObject().put("vertical", true)).commit();
        page.call("updateView", swiper, MPSwiperViewManager.NAME, new JSONObject().put("vertical", false).put("displayMultipleItems", 3)).commit();
        // With displayMultipleItems changed to 3 on the way back to horizontal, each item gets
        // (300 − 20 − 40) / 3 = 80 px.
        assertEquals(80, page.view(swiper + 1).getWidth());
    }

    /** The host's render config turns it on for another page only. */
    @Test
    public void anotherPageKeepsFullWidthItems() throws Exception {
        RnPage page = render(pages.open(Collections.<String, Object>singletonMap("enableSwiperMultiple", RnPage.APP_ID + "|pages/other/index")));
        // The switch names a different page, so the item keeps the full 300 px swiper width.
        assertEquals(300, page.view(page.rootTag + 2).getWidth());
    }
}
