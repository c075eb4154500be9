/*
 * Measures a BlinkTextNode whose children mix raw text, an inline image and a nested red text
 * node, and checks the single Spanned it builds. The image takes one placeholder character covered
 * by an InlineImageSpan, and the nested node's color becomes a ForegroundColorSpan over its
 * characters.
 */
package com.meituan.msc.blink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.views.text.InlineImageSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BlinkTextMeasureTest {

    private static RawTextNode raw(int tag, String text) {
        RawTextNode node = new RawTextNode(tag);
        node.text = text;
        return node;
    }

    @Test
    public void runsOfATextNodeBecomeOneStyledTextWithImagePlaceholders() {
        ReactContext context = new ReactContext(RuntimeEnvironment.getApplication());
        BlinkTextNode text = new BlinkTextNode(context, 1);
        BlinkTextNode red = new BlinkTextNode(context, 3);
        red.color = 0xffff0000;
        red.children = new ArrayList<>();
        red.children.add(raw(4, "cd"));
        BlinkImageNode image = new BlinkImageNode(context, 7);
        // The image is registered as an inline node here and is also placed among the children
        // below.
        text.addInlineNode(image);
        // the runs of a text node are its children, as the renderer's measure call links them
        text.children = new ArrayList<>();
        text.children.add(raw(2, "ab"));
        text.children.add(image);
        text.children.add(red);
        text.textStyle.fontSize = 40;

        // Width bound 1000 with NaN as the height bound; the result is read as width then height.
        int[] size = text.measure(1000f, Float.NaN);

        assertTrue(size[0] > 0 && size[1] > 0);
        Spanned measured = text.spannable;
        // Traced: "ab" fills 0-1, the image placeholder "0" is at 2 and "cd" fills 3-4, which
        // gives the image span start 2, the color span start 3 and spanEnd 5.
        assertEquals("ab0cd", measured.toString());
        InlineImageSpan[] images = measured.getSpans(0, measured.length(), InlineImageSpan.class);
        assertEquals(1, images.length);
        assertEquals(7, images[0].tag);
        assertEquals(2, measured.getSpanStart(images[0]));
        ForegroundColorSpan[] colors = measured.getSpans(0, measured.length(), ForegroundColorSpan.class);
        assertEquals(1, colors.length);
        assertEquals(3, measured.getSpanStart(colors[0]));
        assertEquals(0xffff0000, colors[0].getForegroundColor());
        // After measuring, textContext holds the same text as the spannable.
        assertEquals(text.spannable, text.textContext);
        assertEquals(5, text.spanEnd);
    }
}
