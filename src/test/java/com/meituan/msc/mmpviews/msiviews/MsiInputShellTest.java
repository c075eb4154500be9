/*
 * Places a label and an input side by side in one batch. The test taps the label through real
 * touch events on the root view, and then sends an input event the way an MSI component does,
 * through the runtime's MSI event dispatcher. Both must arrive at the service JS as events tagged
 * with the input's view id.
 */
package com.meituan.msc.mmpviews.msiviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.meituan.msc.mmpviews.RnPage;
import com.meituan.msc.mmpviews.label.MPLabelViewManager;
import com.meituan.msc.mmpviews.msiviews.input.MSCInputViewManager;
import com.meituan.msi.dispather.ViewEventDispatcher;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** An input's shell takes a label's tap and its MSI component's events, and hands both to the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MsiInputShellTest {
    @Rule
    public RnPage.Pages pages = new RnPage.Pages();

    @Test
    public void labelTapAndComponentEventsReachThePage() throws Exception {
        RnPage page = pages.open();
        int label = page.rootTag + 1;
        int input = label + 1;
        // The label's "for" value equals the input's "id", which links the tap on the label to the
        // input.
        page.create(label, MPLabelViewManager.NAME, new JSONObject().put("for", "name").put("width", 200).put("height", 40))
                .create(input, MSCInputViewManager.NAME, new JSONObject().put("id", "name").put("autoHeight", true)
                        .put("width", 200).put("height", 40))
                .children(page.rootTag, label, input).commit();
        // The autoHeight prop is read back from the MsiViewGroup shell that the input renders as.
        assertTrue(((MsiViewGroup) page.view(input)).autoHeight);

        View root = page.view(page.rootTag);
        long now = SystemClock.uptimeMillis();
        // (10, 10) lies inside the label, which is the first child at the root's top-left with a
        // 200x40 frame.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Waits for work already posted to the native-modules queue, then idles the main looper so
        // the tap's event reaches the service JS.
        page.uiManager().getReactContext().callOnNativeModulesQueueThread(() -> null).get();
        RnPage.idle();
        // The tap is reported with the input's tag, not the label's.
        assertEquals(input, page.lastEvent("onLabelTap").getInt(1));

        // the component sends its event with its view and page ids, as MSI components do
        JsonObject ids = new JsonObject();
        // Both ids are passed as strings.
        ids.addProperty("viewId", String.valueOf(input));
        ids.addProperty("pageId", String.valueOf(page.page.getId()));
        // The dispatcher wraps the runtime's MSI event dispatcher with these ids, which lets the
        // event find its view on this page.
        new ViewEventDispatcher(page.runtime().getMsiApisManager().getApiPortal().getEventDispatcher(), ids)
                .dispatchEvent("onInput", Collections.singletonMap("value", "kangaroo"));
        RnPage.idle();
        // The payload at argument index 3 carries the value that was sent.
        assertEquals("kangaroo", page.lastEvent("onInput").getJSONObject(3).getString("value"));
    }
}
