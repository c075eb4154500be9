package com.meituan.msc.mmpviews.scroll.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.mmpviews.RnPage;
import com.meituan.msc.mmpviews.scroll.ScrollContainer;
import com.meituan.msc.mmpviews.scroll.custom.manager.MSCCustomScrollController;
import com.meituan.msc.mmpviews.scroll.sticky.MultiStickyHeader;
import com.meituan.msc.mmpviews.view.MPViewManager;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.UIManagerModule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Map;

/** A scroll-view of type "custom" renders its child nodes as items of a list, sticky headers pinned. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CustomScrollListRenderTest {
    private static final int PLAIN = 0;
    private static final int GRID = 1;
    private static final int SECTIONS = 2;
    @Rule
    public RnPage.Pages pages = new RnPage.Pages();
    private UIManagerModule uiManager;
    private int scrollTag;

    /**
     * PLAIN: a page with a 250 px custom scroll-view of six 100 px items, the first a sticky header.
     * GRID: the six items (150 px wide) sit in a two-column MSCGridView with heights 100, 60, 80, 40,
     * 50, 50. SECTIONS: two MSCStickySections of a 50 px header and two 300 px items. The page's
     * app-config turns custom lists on; the host's render config holds the given switches.
     */
    private ScrollContainer render(int mode, Map<String, Object> switches) throws Exception {
        boolean grid = mode == GRID;
        RnPage page = pages.open(switches, "enableCustomList");
        uiManager = page.uiManager();
        int rootTag = page.rootTag;
        scrollTag = rootTag + 1;
        page.create(scrollTag, "MSCScrollView", new JSONObject().put("type", "custom").put("scrollY", true).put("width", 300).put("height", 250));
        int[] heights = grid ? new int[]{100, 60, 80, 40, 50, 50} : mode == SECTIONS ? new int[]{50, 300, 300, 50, 300, 300} : new int[]{100, 100, 100, 100, 100, 100};
        int[] items = new int[6];
        for (int i = 0; i < 6; i++) {
            int tag = scrollTag + 1 + i;
            boolean header = mode == PLAIN ? i == 0 : mode == SECTIONS && i % 3 == 0;
            page.create(tag, header ? "MSCStickyHeader" : MPViewManager.NAME,
                    grid ? new JSONObject().put("width", 150).put("height", heights[i]) : new JSONObject().put("height", heights[i]));
            items[i] = tag;
        }
        page.children(rootTag, scrollTag);
        if (grid) {
            int gridTag = scrollTag + 7;
            page.create(gridTag, "MSCGridView", new JSONObject().put("crossAxisCount", 2));
            page.children(scrollTag, gridTag).children(gridTag, items);
        } else if (mode == SECTIONS) {
            int first = scrollTag + 7;
            for (int k = 0; k < 2; k++) {
                page.create(first + k, "MSCStickySection", null).children(first + k, items[3 * k], items[3 * k + 1], items[3 * k + 2]);
            }
            page.children(scrollTag, first, first + 1);
        } else {
            page.children(scrollTag, items);
        }
        page.commit();

        ScrollContainer container = (ScrollContainer) uiManager.resolveView(scrollTag);
        // the layout pass handed the scroll-view's children to its list as items
        MSCCustomScrollController controller = uiManager.getCustomScrollHost().getController(scrollTag);
        assertNotNull(controller);
        assertEquals(6, controller.getItemCount());

        container.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY));
        container.layout(0, 0, 300, 250);
        shadowOf(Looper.getMainLooper()).idle();
        return container;
    }

    @Test
    public void customScrollViewShowsItsItemsAsListItems() throws Exception {
        CustomScrollView list = (CustomScrollView) render(PLAIN, Collections.<String, Object>emptyMap()).getTargetView();
        // 250 px show the first three 100 px items, each item view inside its holder frame
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            ViewGroup frame = (ViewGroup) list.getChildAt(i);
            View item = frame.getChildAt(0);
            assertTrue(item == uiManager.resolveView(scrollTag + 1 + i));
            assertEquals(100, item.getMeasuredHeight());
            assertEquals(i * 100, frame.getTop());
        }

        // scrolling by 220 px brings items 2..4 on screen
        list.scrollBy(0, 220);
        assertEquals(2, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(220, list.getComputeScrollY());
    }

    @Test
    public void listWithoutControllerIsLeftEmptyWhenTheCheckIsSkipped() throws Exception {
        ScrollContainer container = render(PLAIN, Collections.<String, Object>singletonMap("enableSkipControllerCheck", "*"));
        // no controller is registered under this id
        CustomScrollView list = new BasicCustomList(scrollTag + 100, (MSCContext) container.getContext(), true, null);
        assertNull(list.getLayoutManager());
    }

    @Test
    public void stickyHeaderStaysPinnedWhenScrolledAway() throws Exception {
        ScrollContainer container = render(PLAIN, Collections.<String, Object>singletonMap("isMultiStickyEnabled", "*"));
        CustomStickyScrollView list = (CustomStickyScrollView) container.getTargetView();
        MultiStickyHeader header = list.getStickyData().findHeader(scrollTag + 1);
        assertNotNull(header);

        list.scrollBy(0, 150);
        shadowOf(Looper.getMainLooper()).idle();

        // the header item left the list, a bound copy of it is pinned at the top of the container
        assertTrue(header.visible);
        assertEquals(0, header.getOffset());
        View pinned = header.holder.itemView;
        assertTrue(pinned.getParent() == container);
        assertEquals(0f, pinned.getTranslationY(), 0f);
        assertEquals(scrollTag + 1, ((ViewGroup) pinned).getChildAt(0).getId());
    }

    @Test
    public void gridItemsFillTheShorterOfTwoColumns() throws Exception {
        CustomScrollView list = (CustomScrollView) render(GRID, Collections.<String, Object>emptyMap()).getTargetView();
        assertTrue(list.getLayoutManager() instanceof android.support.v7.widget.StaggeredGridLayoutManager);
        // 100 | 60, then 80 under 60 (right), 40 under 100 (left)
        int[][] frames = {{0, 0}, {150, 0}, {150, 60}, {0, 100}};
        for (int i = 0; i < 4; i++) {
            View item = uiManager.resolveView(scrollTag + 1 + i);
            View frame = (View) item.getParent();
            assertEquals(150, item.getMeasuredWidth());
            assertEquals(frames[i][0], frame.getLeft());
            assertEquals(frames[i][1], frame.getTop());
        }
    }

    @Test
    public void sectionEndPushesItsHeaderUp() throws Exception {
        CustomStickyScrollView list = (CustomStickyScrollView) render(SECTIONS, Collections.<String, Object>singletonMap("isMultiStickyEnabled", "*")).getTargetView();
        MultiStickyHeader first = list.getStickyData().findHeader(scrollTag + 1);
        assertNotNull(first);
        // item 2 (the first section's last) spans 350..650, so at 620 its bottom is 30 px from the top
        list.scrollBy(0, 620);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.visible);
        assertEquals(-20, first.getOffset());
        assertEquals(30, first.getStart());
    }
}
