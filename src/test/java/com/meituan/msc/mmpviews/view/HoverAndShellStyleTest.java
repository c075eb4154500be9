/*
 * Drives two parts of a view's style through a page: the hover class under touch, and the
 * background and shadow props. The hover test opens a page with enableHoverClass set to "*",
 * presses the view, and reads the shadow node's style name while settle advances the shadow thread
 * and the main looper in 10 ms steps. The style test parses a two-stop gradient and a box shadow,
 * then reads them back from the view's shell style delegate and its elevation.
 */
package com.meituan.msc.mmpviews.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.msc.mmpviews.RnPage;
import com.meituan.msc.mmpviews.csstypes.BackgroundSize;
import com.meituan.msc.mmpviews.shell.ViewShellStyle;
import com.meituan.msc.uimanager.ShadowNode;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** A pressed view takes its hover class for its stay time; its background, shadow props reach its style. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HoverAndShellStyleTest {
    @Rule
    public RnPage.Pages pages = new RnPage.Pages();

    @Test
    public void pressedViewTakesItsHoverClassUntilItsStayTimeEnds() throws Exception {
        RnPage page = pages.open(Collections.<String, Object>singletonMap("enableHoverClass", "*"));
        int tag = page.rootTag + 1;
        // The hover class "pressed" is added to "btn" while the view is pressed and is kept for
        // 100 ms after release.
        page.create(tag, MPViewManager.NAME, new JSONObject().put("class", "btn").put("hoverClass", "pressed")
                .put("hoverStayTime", 100).put("width", 100).put("height", 50))
                .children(page.rootTag, tag).commit();
        // The hover class shows in the shadow node's style name, so that name is what the test
        // reads.
        ShadowNode node = page.uiManager().getUIImplementation().resolveShadowNode(tag);
        View root = page.view(page.rootTag);

        long now = SystemClock.uptimeMillis();
        // The press lands at (20, 20), inside the 100 x 50 view.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        // 60 ms of clock: six 10 ms steps, then a final flush.
        settle(page, 60);
        assertEquals("btn pressed", node.getStyleName());
        // The release comes at 70 ms; the 200 ms that follow cover the 100 ms stay time with room
        // to spare.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 70, MotionEvent.ACTION_UP, 20, 20, 0));
        settle(page, 200);
        assertEquals("btn", node.getStyleName());
    }

    @Test
    public void backgroundLayersAndShadowReachTheViewsStyle() throws Exception {
        RnPage page = pages.open();
        int tag = page.rootTag + 1;
        page.create(tag, MPViewManager.NAME, new JSONObject().put("width", 100).put("height", 50)
                .put("backgroundImage", "linear-gradient(to right, #ff0000, rgba(0, 0, 255, 0.5) 80%)")
                .put("boxShadow", new JSONObject().put("y", "4px").put("color", Color.BLACK)))
                .children(page.rootTag, tag).commit();

        HoverView view = (HoverView) page.view(tag);
        ViewShellStyle style = view.getDelegate();
        // The first background layer is the gradient: color 0 is red, the second stop sits at 80%,
        // and "to right" gives an end point x of 1.
        BackgroundSize.GradientValue gradient = (BackgroundSize.GradientValue) style.backgroundColors.get(0);
        assertEquals(Color.RED, gradient.getColors()[0]);
        assertEquals(0.8f, gradient.getPositions()[1], 0.001f);
        assertEquals(1f, gradient.getEndPoint().x, 0f);
        // The view must hold the same drawable instance, not just an equal one.
        assertTrue(view.getBackground() == style.getBackgroundDrawable());
        // The shadow's y of 4px shows up as an elevation of 4.
        assertEquals(4f, view.getElevation(), 0f);
    }

    /** Runs the page's shadow thread and the UI thread for ms milliseconds of the clock. */
    private static void settle(RnPage page, int ms) throws Exception {
        // Runs ms / 10 whole steps, so 60 gives six and any remainder under 10 ms is dropped; each
        // get() blocks until the empty task has run on the native modules queue thread, and only
        // then is the main clock moved.
        for (int i = 0; i < ms / 10; i++) {
            page.uiManager().getReactContext().callOnNativeModulesQueueThread(() -> null).get();
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
        }
        // A last flush of both threads, without moving the clock.
        page.uiManager().getReactContext().callOnNativeModulesQueueThread(() -> null).get();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
