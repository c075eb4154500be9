package com.meituan.msc.mmpviews.lazyload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.msc.mmpviews.RnPage;
import com.meituan.msc.uimanager.UIManagerModule;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A lazy-load scroll view shows only the items of its preload window and attaches more as it scrolls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LazyLoadScrollViewTest {

    @Rule
    public RnPage.Pages pages = new RnPage.Pages();
    private RnPage page;
    private UIManagerModule uiManager;
    private int listTag;

    @Before
    public void setUp() throws Exception {
        page = pages.open();
        uiManager = page.uiManager();
        listTag = page.rootTag + 1;
        page.create(listTag, "MSCLazyLoadScrollView", new JSONObject().put("width", 320).put("height", 400));
        int[] items = new int[20];
        for (int i = 0; i < 20; i++) {
            // an even item has a height of its own, an odd one takes the height of its content
            int tag = listTag + 1 + i;
            int content = listTag + 100 + i;
            page.create(tag, "MSCLazyLoadScrollViewItem", i % 2 == 0 ? new JSONObject().put("height", 100) : null);
            if (i % 2 == 1) {
                page.create(content, "MSCLazyLoadScrollViewItem", new JSONObject().put("height", 100)).children(tag, content);
            }
            items[i] = tag;
        }
        page.children(page.rootTag, listTag).children(listTag, items).commit();
    }

    @Test
    public void loadsItemsOfThePreloadWindowAndMoreOnScroll() throws Exception {
        LazyLoadListView list = (LazyLoadListView) uiManager.resolveView(listTag);
        // preload window: 1.5 x 400px
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(4, list.getChildCount());
        assertEquals(listTag + 1, list.getChildAt(0).getId());

        // only 600px are loaded: the list scrolls to their end and asks for more
        list.scrollBy(0, 350);
        RnPage.idle();
        assertEquals(listTag + 3, list.getChildAt(0).getId());
        // the next items are laid out on the native-modules queue and shown with the page's next batch
        uiManager.getReactContext().callOnNativeModulesQueueThread(() -> null).get();
        page.commit();
        int loaded = list.getAdapter().getItemCount();
        assertTrue(String.valueOf(loaded), loaded > 6);

        list.scrollBy(0, 300);
        RnPage.idle();
        assertEquals(listTag + 6, list.getChildAt(0).getId());
        assertEquals(listTag + 9, list.getChildAt(list.getChildCount() - 1).getId());
    }

    @Test
    public void removedChildLeavesTheListAndTheWindowMovesUp() throws Exception {
        LazyLoadListView list = (LazyLoadListView) uiManager.resolveView(listTag);
        page.call("manageChildren", listTag, JSONObject.NULL, JSONObject.NULL, new JSONArray().put(0)).commit();

        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(listTag + 2, list.getChildAt(0).getId());
        assertEquals(listTag + 5, list.getChildAt(list.getChildCount() - 1).getId());
    }

    @Test
    public void itemsTakeTheHeightOfTheirOwnStyleOrOfTheirContent() {
        LazyLoadListView list = (LazyLoadListView) uiManager.resolveView(listTag);
        assertEquals(100, list.getChildAt(0).getHeight());
        assertEquals(100, list.getChildAt(1).getTop());
        assertEquals(100, list.getChildAt(1).getHeight());
    }
}
