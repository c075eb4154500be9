/*
 * Renders a streaming markdown view and pushes its content in a second batch sent by hand. The
 * test steps the main looper to watch the text being revealed four characters per step, then
 * checks the fully rendered, marker-free text.
 */
package com.meituan.msc.mmpviews.markdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meituan.msc.mmpviews.RnPage;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Streamed markdown content shows a few characters a step until all of it shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MarkdownStreamTest {
    @Rule
    public RnPage.Pages pages = new RnPage.Pages();

    @Test
    public void streamedContentIsRevealedInBatches() throws Exception {
        RnPage page = pages.open();
        int tag = page.rootTag + 1;
        // The props ask for 4 characters per render step, one step every 20ms.
        page.create(tag, "MSCMarkdownText", new JSONObject().put("streamAnimationType", "single")
                .put("charactersPerRender", 4).put("renderInterval", 20).put("width", 300).put("height", 100))
                .children(page.rootTag, tag).commit();
        // The update and the batch are sent directly instead of through commit, which would idle
        // 100ms and run several steps before the first check.
        page.call("updateView", tag, "MSCMarkdownText", new JSONObject().put("content", "Hello **markdown** world"));
        // Batch id 2 follows the id 1 that the earlier commit used.
        page.call("dispatchViewUpdates", 2);
        // Runs only the work due now, so just the first step shows: "Hell".
        shadowOf(Looper.getMainLooper()).idle();

        MPMarkdownView view = (MPMarkdownView) page.view(tag);
        assertEquals("Hell", view.getMarkdownView().textView.getText().toString());
        // The rendered text has 20 characters, which is 5 steps of 4 at 20ms apart, so 200ms
        // covers them all.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("Hello markdown world", view.getMarkdownView().textView.getText().toString());
        // The ** markers do not appear in the shown text, so it is shorter than the source.
        assertTrue(view.getMarkdownView().textView.getText().length() < "Hello **markdown** world".length());
    }
}
