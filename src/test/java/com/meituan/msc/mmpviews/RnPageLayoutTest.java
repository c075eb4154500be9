/*
 * Opens an RN page through the RnPage rule, builds views with batches sent to its UIManager
 * module, and reads the resulting native views and performance records. The first test gives two
 * views fixed sizes and then forces Android's own layout pass on the root, so the frames from the
 * batch must survive it. The second test commits one batch, blocks the main thread, and then reads
 * a segment from the page's layer recorder.
 */
package com.meituan.msc.mmpviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.meituan.msc.mmpviews.view.MPViewManager;
import com.meituan.msc.performance.Segment;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

/** An RN page's views show where its layout puts them, and its thread stalls are charged to its batches. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RnPageLayoutTest {
    @Rule
    public RnPage.Pages pages = new RnPage.Pages();

    @Test
    public void viewsKeepTheirLayoutThroughAndroidsLayoutPass() throws Exception {
        RnPage page = pages.open();
        // RnPage takes the root tag from the shadow registry once the page first renders, so tags
        // above it are free for the test's own views.
        int first = page.rootTag + 1;
        page.create(first, MPViewManager.NAME, new JSONObject().put("width", 120).put("height", 40))
                .create(first + 1, MPViewManager.NAME, new JSONObject().put("width", 120).put("height", 40))
                .children(page.rootTag, first, first + 1).commit();
        View root = page.view(page.rootTag);
        // Requesting layout and idling runs Android's measure and layout on the root after commit
        // has already placed the children.
        root.requestLayout();
        RnPage.idle();

        View second = page.view(first + 1);
        assertTrue(root.getWidth() > 120);
        // The second child stacks under the first, so its top equals the first view's 40px height.
        assertEquals(40, second.getTop());
        assertEquals(120, second.getWidth());
        assertEquals(40, second.getHeight());
    }

    @Test
    public void uiThreadStallOfThePageIsChargedToItsRenderBatch() throws Exception {
        RnPage page = pages.open();
        page.create(page.rootTag + 1, MPViewManager.NAME, null).children(page.rootTag, page.rootTag + 1).commit();
        // The sleep runs on the thread that drives the main looper, so real time passes between
        // the batch and the next idle.
        Thread.sleep(60);
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);

        Segment batch = page.uiManager().getUIImplementation().getPerformanceTracker().getLayerRecorder().snapshot().findByKind(1, false);
        assertTrue(batch.counts[10] >= 1);
    }
}
