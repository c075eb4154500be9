/*
 * Checks how a text with a view inside it is laid out and reported. A page is built through the
 * RnPage rule, the text's container and its inline text view are read back, and the inline view's
 * left edge is compared with the layout's offset at the placeholder character. A page opened
 * without the enableTextInline config still shows the inline view but sends no layout event. One
 * test builds the container by hand, with no runtime behind its context, to check that its text
 * view can still be set.
 */
package com.meituan.msc.mmpviews.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.RnPage;
import com.meituan.msc.mmpviews.view.MPViewManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


/** A view inside a text sits at its place in the text, and the page hears where its inline blocks are. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TextInlineViewTest {
    /**
     * Supplies the pages that render opens; each test opens its own page.
     */
    @Rule
    public RnPage.Pages pages = new RnPage.Pages();

    /**
     * Under a 50 px view, a text "ab", a 20 px inline view, "cd"; the package's app-config turns text
     * inline on or not.
     */
    private RnPage render(boolean enableTextInline) throws Exception {
        RnPage page = enableTextInline ? pages.open("enableTextInline") : pages.open();
        // Tags count up from the root: the text is root+1, "ab" root+2, the inline view root+3,
        // "cd" root+4 and the 50 px view root+5.
        int text = page.rootTag + 1;
        // The root takes the 50 px view first and the text after it, and the text's children go in
        // order: "ab", the view, "cd".
        return page.create(text, MPTextViewManager.NAME, new JSONObject().put("width", 300).put("height", 100))
                .create(text + 1, MPRawTextManager.NAME, new JSONObject().put("text", "ab"))
                .create(text + 2, MPViewManager.NAME, new JSONObject().put("width", 20).put("height", 20))
                .create(text + 3, MPRawTextManager.NAME, new JSONObject().put("text", "cd"))
                .create(text + 4, MPViewManager.NAME, new JSONObject().put("height", 50))
                .children(page.rootTag, text + 4, text).children(text, text + 1, text + 2, text + 3).commit();
    }

    @Test
    public void inlineViewIsPlacedAtItsSpanAndReported() throws Exception {
        RnPage page = render(true);
        int text = page.rootTag + 1;
        TextInlineViewContainer container = (TextInlineViewContainer) page.view(text);
        InlineTextView textView = container.getTextView();
        // The inline view takes one object-replacement character (U+FFFC) between "ab" and "cd",
        // so it sits at character index 2.
        assertEquals("ab\uFFFCcd", textView.getText().toString());
        View inline = page.view(text + 2);
        // The expected left edge is the layout's x offset before character 2, plus the text view's
        // total left padding.
        int left = (int) textView.getLayout().getPrimaryHorizontal(2) + textView.getTotalPaddingLeft();
        assertEquals(View.VISIBLE, inline.getVisibility());
        assertEquals(left, inline.getLeft());
        // The width of 20 comes straight from the view's props.
        assertEquals(20, inline.getWidth());
        // on the first line of the text, wherever the text sits in the page
        assertTrue(inline.getTop() >= 0 && inline.getBottom() <= textView.getLayout().getLineBottom(0) + textView.getTotalPaddingTop());

        // The event's array holds the text's tag at index 1 and its payload at index 3; the
        // payload's first inlineViews entry is the view at character index 2.
        JSONArray event = page.lastEvent("topInlineViewLayout");
        assertEquals(text, event.getInt(1));
        JSONObject placed = event.getJSONObject(3).getJSONArray("inlineViews").getJSONObject(0);
        assertEquals("visible", placed.getString("visibility"));
        assertEquals(2, placed.getInt("index"));
    }

    @Test
    public void textViewIsSetInAContextWithoutRuntime() {
        // A bare ReactContext over the app, with no runtime attached.
        ReactContext context = new ReactContext(RuntimeEnvironment.getApplication());
        TextInlineViewContainer container = new TextInlineViewContainer(context);
        InlineTextView textView = new InlineTextView(context);
        container.setInlineBlockTextView(textView);
        assertSame(textView, container.getTextView());
    }

    @Test
    public void inlineBlocksOfAPageWithoutTheSwitchAreNotReported() throws Exception {
        RnPage page = render(false);
        // Tag root+3 is the inline view: it is still shown, but no topInlineViewLayout event is
        // ever sent for it.
        assertEquals(View.VISIBLE, page.view(page.rootTag + 3).getVisibility());
        assertNull(page.lastEvent("topInlineViewLayout"));
    }
}
