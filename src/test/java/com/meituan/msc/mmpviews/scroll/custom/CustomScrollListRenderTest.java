package com.meituan.msc.mmpviews.scroll.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.IRuntimeDelegate;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.queue.ReactQueueConfiguration;
import com.meituan.msc.mmpviews.scroll.MPScrollViewManager;
import com.meituan.msc.mmpviews.scroll.ScrollContainer;
import com.meituan.msc.mmpviews.scroll.custom.manager.MSCCustomScrollController;
import com.meituan.msc.mmpviews.scroll.sticky.MSCStickyHeaderViewManager;
import com.meituan.msc.mmpviews.scroll.sticky.MSCStickySectionViewManager;
import com.meituan.msc.mmpviews.scroll.sticky.MultiStickyHeader;
import com.meituan.msc.modules.viewmanager.MSCUIManagerModule;
import com.meituan.msc.performance.RenderTraceReporter;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.RNRootViewManager;
import com.meituan.msc.uimanager.UIManagerModule;
import com.meituan.msc.uimanager.ViewManager;
import com.meituan.msc.views.ReactRootView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** A scroll-view of type "custom" renders its child nodes as items of a list, sticky headers pinned. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CustomScrollListRenderTest {
    private static final int PLAIN = 0;
    private static final int GRID = 1;
    private static final int SECTIONS = 2;
    private UIManagerModule uiManager;
    private int scrollTag;

    /** The page runtime: custom lists on, every other switch off. */
    private static IRuntimeDelegate runtime() {
        return (IRuntimeDelegate) Proxy.newProxyInstance(IRuntimeDelegate.class.getClassLoader(), new Class[]{IRuntimeDelegate.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("enableCustomList")) {
                        return true;
                    }
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) {
                        return false;
                    }
                    if (type == int.class) {
                        return 1;
                    }
                    if (type == long.class) {
                        return 0L;
                    }
                    return type == String.class ? "page" : null;
                });
    }

    /** A page with a 250 px custom scroll-view of six 100 px items, the first a sticky header. */
    private ScrollContainer render(boolean attached) throws Exception {
        return render(attached, PLAIN);
    }

    /**
     * GRID: the six items (150 px wide) sit in a two-column MSCGridView with heights 100, 60, 80,
     * 40, 50, 50. SECTIONS: two MSCStickySections of a 50 px header and two 300 px items.
     */
    private ScrollContainer render(boolean attached, int mode) throws Exception {
        boolean grid = mode == GRID;
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        reactContext.initialize(runtime(), ReactQueueConfiguration.create("page"), null);
        uiManager = new UIManagerModule(reactContext, Arrays.<ViewManager>asList(new RNRootViewManager(),
                new MPScrollViewManager(), new MSCStickyHeaderViewManager(), new MSCScrollGridViewManager(),
                new MSCStickySectionViewManager()), new RenderTraceReporter());
        Activity activity = Robolectric.setupActivity(Activity.class);
        ReactRootView rootView = new ReactRootView(new MSCContext(reactContext, activity));
        if (attached) {
            activity.setContentView(rootView);
        }
        rootView.startReactApplication("MSC", null);
        int rootTag = uiManager.getUIImplementation().getShadowNodeRegistry().getRootTag(0);
        scrollTag = rootTag + 1;

        MSCUIManagerModule module = new MSCUIManagerModule();
        module.setUIManagerModule(uiManager);
        module.dispatchEvent("createView", new JSONArray().put(scrollTag).put("MSCScrollView").put(rootTag)
                .put(new JSONObject().put("type", "custom").put("scrollY", true).put("width", 300).put("height", 250)));
        int[] heights = grid ? new int[]{100, 60, 80, 40, 50, 50} : mode == SECTIONS ? new int[]{50, 300, 300, 50, 300, 300} : new int[]{100, 100, 100, 100, 100, 100};
        JSONArray items = new JSONArray();
        for (int i = 0; i < 6; i++) {
            int tag = scrollTag + 1 + i;
            boolean header = mode == PLAIN ? i == 0 : mode == SECTIONS && i % 3 == 0;
            module.dispatchEvent("createView", new JSONArray().put(tag).put(header ? "MSCStickyHeader" : "RootView").put(rootTag)
                    .put(grid ? new JSONObject().put("width", 150).put("height", heights[i]) : new JSONObject().put("height", heights[i])));
            items.put(tag);
        }
        module.dispatchEvent("setChildren", new JSONArray().put(rootTag).put(new JSONArray().put(scrollTag)));
        if (grid) {
            int gridTag = scrollTag + 7;
            module.dispatchEvent("createView", new JSONArray().put(gridTag).put("MSCGridView").put(rootTag)
                    .put(new JSONObject().put("crossAxisCount", 2)));
            module.dispatchEvent("setChildren", new JSONArray().put(scrollTag).put(new JSONArray().put(gridTag)));
            module.dispatchEvent("setChildren", new JSONArray().put(gridTag).put(items));
        } else if (mode == SECTIONS) {
            int first = scrollTag + 7;
            for (int k = 0; k < 2; k++) {
                module.dispatchEvent("createView", new JSONArray().put(first + k).put("MSCStickySection").put(rootTag).put(new JSONObject()));
                module.dispatchEvent("setChildren", new JSONArray().put(first + k)
                        .put(new JSONArray().put(items.get(3 * k)).put(items.get(3 * k + 1)).put(items.get(3 * k + 2))));
            }
            module.dispatchEvent("setChildren", new JSONArray().put(scrollTag).put(new JSONArray().put(first).put(first + 1)));
        } else {
            module.dispatchEvent("setChildren", new JSONArray().put(scrollTag).put(items));
        }
        module.dispatchEvent("dispatchViewUpdates", new JSONArray().put(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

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

    @After
    public void tearDown() {
        MSCRenderPageConfig.getInstance().updateConfig(null);
    }

    @Test
    public void customScrollViewShowsItsItemsAsListItems() throws Exception {
        CustomScrollView list = (CustomScrollView) render(false).getTargetView();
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
    public void stickyHeaderStaysPinnedWhenScrolledAway() throws Exception {
        MSCRenderPageConfig.getInstance().updateConfig(Collections.<String, Object>singletonMap("isMultiStickyEnabled", "*"));
        ScrollContainer container = render(true);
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
        CustomScrollView list = (CustomScrollView) render(false, GRID).getTargetView();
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
        MSCRenderPageConfig.getInstance().updateConfig(Collections.<String, Object>singletonMap("isMultiStickyEnabled", "*"));
        CustomStickyScrollView list = (CustomStickyScrollView) render(true, SECTIONS).getTargetView();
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
