/*
 * Checks markdown rendering and streamed display. The first test renders one string holding a
 * heading, two bullets, an ordered item and a link through MarkdownRenderer, then counts the spans
 * that come out. The second test drives a MarkdownView. appendContent on an empty view must show
 * its text as given. Then setContent with single-batch streaming shows the first batch at once and
 * the rest only after the main looper clock advances, with two finish callbacks in all.
 */
package com.meituan.android.markdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.text.Spanned;

import com.meituan.android.markdown.api.RenderFinishCallback;
import com.meituan.android.markdown.internal.render.MarkdownRenderer;
import com.meituan.android.markdown.internal.spans.BulletListSpan;
import com.meituan.android.markdown.internal.spans.ClickSelfSpan;
import com.meituan.android.markdown.internal.spans.HeadingSpan;
import com.meituan.android.markdown.internal.spans.OrderedListSpan;
import com.meituan.android.markdown.internal.stream.StreamRenderAnimationType;
import com.meituan.android.markdown.view.MarkdownView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarkdownViewTest {
    /** Markdown becomes the theme's spans. */
    @Test
    public void rendersHeadingsListsAndLinks() {
        MarkdownRenderer renderer = new MarkdownRenderer(RuntimeEnvironment.getApplication());
        // Expected spans: one heading, one bullet span per list item (two in all), an ordered span
        // numbered "1." and a clickable span holding the link target.
        Spanned text = renderer.render("# Title\n\n- one\n- two\n\n1. first\n\n[site](https://a.example)");
        String plain = text.toString();
        // The plain text is passed as the message, so a failure shows what the renderer produced.
        assertTrue(plain, plain.contains("Title") && plain.contains("one") && plain.contains("first"));
        assertEquals(1, text.getSpans(0, text.length(), HeadingSpan.class).length);
        assertEquals(2, text.getSpans(0, text.length(), BulletListSpan.class).length);
        // The number field keeps the marker with its dot, "1.", not the bare digit.
        assertEquals("1.", text.getSpans(0, text.length(), OrderedListSpan.class)[0].number);
        assertEquals("https://a.example", text.getSpans(0, text.length(), ClickSelfSpan.class)[0].getLink());
        renderer.shutdown();
    }

    /** Streamed text appears in batches; appending before any content adds no "null". */
    @Test
    public void streamsInBatches() {
        MarkdownView view = new MarkdownView(RuntimeEnvironment.getApplication());
        final List<String> events = new ArrayList<>();
        view.setRenderFinishCallback(new RenderFinishCallback() {
            @Override
            public void onRenderFinished() {
                events.add("done");
            }
        });
        view.appendContent("abc");
        // Exactly abc: the view had no earlier content, so nothing may be put in front of the
        // appended text.
        assertEquals("abc", view.textView.getText().toString());
        view.setStreamAnimationType(StreamRenderAnimationType.SINGLE);
        // A batch size of 4 on a 10-character text gives batches of 4, 4 and 2 characters.
        view.setStreamRenderSingleBatchSize(4);
        view.setContent("abcdefghij");
        view.refreshText();
        // Before the looper runs, only the first batch of four characters is shown.
        assertEquals(4, view.textView.getText().length());
        // Advancing the main looper by two seconds lets the later batches post, until all ten
        // characters are shown.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals("abcdefghij", view.textView.getText().toString());
        // The test expects two finish callbacks across the append and the streamed render.
        assertEquals(2, events.size());
    }
}
