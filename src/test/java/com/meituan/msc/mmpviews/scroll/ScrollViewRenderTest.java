/*
 * Drives MSCScrollView through the RnPage helper in four cases. A plain vertical scroll-view lays
 * out its children in a content view and applies scrollTop. A nested one has its outer layout take
 * pre-scroll until the body reaches its offsetTop. A pull past refresherThreshold raises the
 * refresherpulling and refresherrefresh events, and a refresher-slot child stays out of the
 * content while a sibling is removed. Each test opens its own page, creates views with tags
 * counting up from the root tag and commits the batch before reading views back.
 */
package com.meituan.msc.mmpviews.scroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.mmpviews.RnPage;
import com.meituan.msc.mmpviews.view.MPViewManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/** A plain vertical scroll-view holds its children in its content and scrolls to scrollTop; a nested one scrolls before its inner list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScrollViewRenderTest {
    @Rule
    public RnPage.Pages pages = new RnPage.Pages();

    @Test
    public void childrenScrollInsideTheScrollView() throws Exception {
        RnPage page = pages.open();
        int scrollTag = page.rootTag + 1;
        page.create(scrollTag, "MSCScrollView", new JSONObject().put("scrollY", true).put("width", 300).put("height", 250));
        for (int i = 1; i <= 3; i++) {
            page.create(scrollTag + i, MPViewManager.NAME, new JSONObject().put("height", 200));
        }
        page.children(page.rootTag, scrollTag).children(scrollTag, scrollTag + 1, scrollTag + 2, scrollTag + 3).commit();

        ScrollContainer container = (ScrollContainer) page.view(scrollTag);
        // Measure and layout are run by hand at 300 by 250 so the children's positions can be
        // read.
        container.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY));
        container.layout(0, 0, 300, 250);
        View scrollView = container.getScrollView();
        assertTrue(scrollView instanceof PlainScrollLayout);
        // The scroll layout's first child is the content view that holds the page's children.
        ViewGroup content = (ViewGroup) ((ViewGroup) scrollView).getChildAt(0);
        assertEquals(3, content.getChildCount());
        assertTrue(content.getChildAt(2) == page.view(scrollTag + 3));
        // Children stack at 200 px each: the third starts at 2 × 200 = 400 and the content is 3 ×
        // 200 = 600 tall.
        assertEquals(400, content.getChildAt(2).getTop());
        assertEquals(600, content.getMeasuredHeight());

        page.call("updateView", scrollTag, "MSCScrollView", new JSONObject().put("scrollTop", 100)).commit();
        assertEquals(100, container.getScrollTop());
    }

    @Test
    public void nestedScrollViewScrollsUntilTheBodyReachesItsOffsetTop() throws Exception {
        RnPage page = pages.open("enableCustomList");
        int outer = page.rootTag + 1;
        int header = outer + 1;
        int body = outer + 2;
        int inner = outer + 3;
        page.create(outer, "MSCScrollView", new JSONObject().put("scrollY", true).put("type", "nested").put("width", 300).put("height", 400))
                .create(header, "MSCNestedScrollHeader", new JSONObject().put("height", 200))
                .create(body, "MSCNestedScrollBody", new JSONObject().put("height", 400).put("offsetTop", 50))
                .create(inner, "MSCScrollView", new JSONObject().put("scrollY", true).put("associativeContainer", "nested-scroll-view").put("height", 400))
                .create(inner + 1, MPViewManager.NAME, new JSONObject().put("height", 1000))
                .children(page.rootTag, outer).children(outer, header, body).children(body, inner).children(inner, inner + 1).commit();

        NestedScrollLayout outerScroll = (NestedScrollLayout) ((ScrollContainer) page.view(outer)).getScrollView();
        // The outer layout keeps the inner scroll-view's tag mapped to the body's offsetTop of 50.
        assertEquals(50, outerScroll.nestedOffsets.get(inner));
        outerScroll.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        outerScroll.layout(0, 0, 300, 400);
        View innerScroll = ((ScrollContainer) page.view(inner)).getScrollView();
        // (the window gave its focus to the inner list, and the outer view scrolled to show it)
        outerScroll.scrollTo(0, 0);
        int[] consumed = new int[2];
        // the inner list is dragged up by 300 px: the outer view takes the 150 px that bring the body to 50 px from the top
        outerScroll.onNestedPreScroll(innerScroll, 0, 300, consumed, ViewCompat.TYPE_TOUCH);
        // The 200 px header minus the 50 px offsetTop leaves 150 px for the outer view to take;
        // the other 150 px of the 300 px drag are not consumed by it.
        assertEquals(150, consumed[1]);
        // The outer view started at 0 after scrollTo, so its scroll position equals what it
        // consumed.
        assertEquals(150, outerScroll.getScrollY());
    }

    @Test
    public void pullPastTheThresholdStartsARefreshThatThePageHears() throws Exception {
        RnPage page = pages.open();
        int scrollTag = page.rootTag + 1;
        page.create(scrollTag, "MSCScrollView", new JSONObject().put("scrollY", true).put("refresherEnabled", true)
                .put("refresherThreshold", 45).put("width", 300).put("height", 250))
                .create(scrollTag + 1, MPViewManager.NAME, new JSONObject().put("height", 400))
                .children(page.rootTag, scrollTag).children(scrollTag, scrollTag + 1).commit();

        View root = page.view(page.rootTag);
        long now = SystemClock.uptimeMillis();
        // Touches go to the root view so they pass through normal dispatch down to the
        // scroll-view, starting at y 10.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Moves step 20 px from y 30 to 210, a 200 px pull from the start at 10, far past the
        // threshold of 45.
        for (int y = 30; y <= 210; y += 20) {
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 100, 210, 0));
        // Idling runs the posted work so the events reach the page before they are read.
        RnPage.idle();

        // Argument 1 of each recorded event is the scroll-view's tag.
        assertEquals(scrollTag, page.lastEvent("refresherpulling").getInt(1));
        assertEquals(scrollTag, page.lastEvent("refresherrefresh").getInt(1));
    }

    @Test
    public void aRefresherSlotFirstLeavesTheOtherChildrenInTheContent() throws Exception {
        RnPage page = pages.open();
        int scrollTag = page.rootTag + 1;
        page.create(scrollTag, "MSCScrollView", new JSONObject().put("scrollY", true).put("refresherEnabled", true)
                .put("width", 300).put("height", 250))
                .create(scrollTag + 1, MPViewManager.NAME, new JSONObject().put("slotName", "refresher").put("height", 40))
                .create(scrollTag + 2, MPViewManager.NAME, new JSONObject().put("height", 100))
                .create(scrollTag + 3, MPViewManager.NAME, new JSONObject().put("height", 100))
                .children(page.rootTag, scrollTag).children(scrollTag, scrollTag + 1, scrollTag + 2, scrollTag + 3).commit();
        // the page removes its first child after the refresher
        page.call("manageChildren", scrollTag, JSONObject.NULL, JSONObject.NULL, new JSONArray().put(1)).commit();

        ScrollContainer container = (ScrollContainer) page.view(scrollTag);
        ViewGroup content = (ViewGroup) ((ViewGroup) container.getScrollView()).getChildAt(0);
        // Removal index 1 counts the refresher as index 0, so scrollTag+2 is removed; the
        // refresher is not in the content, which keeps only scrollTag+3.
        assertEquals(1, content.getChildCount());
        assertTrue(content.getChildAt(0) == page.view(scrollTag + 3));
    }
}
