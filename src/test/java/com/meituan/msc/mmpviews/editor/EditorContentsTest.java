/*
 * Drives the editor view through dispatchViewManagerCommand. setContents takes a delta as a JSON
 * string. getContents answers through an onSuccess event whose payload, at argument index 3, holds
 * text, html and delta. One test checks the spans of the rendered text, one checks that a
 * replacement typed over a selection shows up in the html, and one checks how ImageOptions
 * resolves a source against the package root of a RuntimeFileModule.
 */
package com.meituan.msc.mmpviews.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.style.AlignmentSpan;
import android.text.style.StyleSpan;

import com.meituan.msc.mmpviews.RnPage;
import com.meituan.msc.modules.engine.RuntimeFileModule;
import com.meituan.msc.views.image.ImageOptions;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;


/** The page's editor commands set a delta as styled text, insert text, and answer its contents. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EditorContentsTest {
    @Rule
    public RnPage.Pages pages = new RnPage.Pages();

    @Test
    public void setContentsRendersDeltaAndGetContentsAnswersIt() throws Exception {
        RnPage page = pages.open();
        int tag = page.rootTag + 1;
        page.create(tag, MSCEditorViewManager.NAME, new JSONObject().put("width", 300).put("height", 200))
                .children(page.rootTag, tag).commit();
        // The delta has three ops: "Hi " plain, "there" bold, and "\r\nend\n" centered. The
        // assertions below expect the "\r\n" to become a single line break and the final newline
        // to be dropped, giving "Hi there\nend".
        page.call("dispatchViewManagerCommand", tag, "setContents", new JSONArray().put("{\"ops\":[{\"insert\":\"Hi \"},"
                + "{\"insert\":\"there\",\"attributes\":{\"bold\":\"strong\"}},{\"insert\":\"\\r\\nend\\n\",\"attributes\":{\"align\":\"center\"}}]}"))
                .commit();

        MscEditorView editor = (MscEditorView) page.view(tag);
        Editable text = editor.getText();
        assertEquals("Hi there\nend", text.toString());
        // The bold span must cover exactly offsets 3 to 8, the five characters of "there" after
        // "Hi ".
        StyleSpan[] bold = text.getSpans(3, 8, StyleSpan.class);
        assertTrue(bold.length > 0 && bold[0].getStyle() == Typeface.BOLD);
        assertEquals(3, text.getSpanStart(bold[0]));
        assertEquals(8, text.getSpanEnd(bold[0]));
        assertTrue(text.getSpans(0, text.length(), AlignmentSpan.class).length > 0);

        // getContents replies asynchronously, and the commit's idle lets its onSuccess event reach
        // the service JS before it is read.
        page.call("dispatchViewManagerCommand", tag, "getContents", new JSONArray()).commit();
        JSONObject contents = page.lastEvent("onSuccess").getJSONObject(3);
        assertEquals("Hi there\nend", contents.getString("text"));
        // The center alignment of the last op is expected on both paragraphs, and the bold text is
        // expected as a strong element.
        assertEquals("<p style=\"align:center;\"><span>Hi </span><strong style=\"\">there</strong></p>"
                + "<p style=\"align:center;\"><span style=\"align:center;\">end</span></p>",
                contents.getString("html"));
        // Three ops come back, the same count as the delta that was set.
        assertEquals(3, contents.getJSONObject("delta").getJSONArray("ops").length());
    }

    @Test
    public void imageSourceFromThePackageRootIsAFileOfThePackage() throws Exception {
        RnPage page = pages.open();
        RuntimeFileModule files = new RuntimeFileModule(page.runtime());
        ImageOptions options = new ImageOptions(page.activity);
        options.setFileModule(files);
        // A source starting with "/" is taken relative to the package root, so "/img/a.png" maps
        // to img/a.png under it. Only the paths are compared, so the file does not need to exist.
        options.setSource("/img/a.png");
        assertEquals(new File(files.getPackageRoot(), "img/a.png").getPath(), options.getLocalSource());
        // a path the page's package already resolved to a file stays that file
        String resolved = new File(files.getPackageRoot(), "app-config.json").getPath();
        // A path already under the package root is returned as it is, with no second prefix.
        options.setSource(resolved);
        assertEquals(resolved, options.getLocalSource());
    }

    @Test
    public void typingOverASelectionReplacesItInTheContents() throws Exception {
        RnPage page = pages.open();
        int tag = page.rootTag + 1;
        page.create(tag, MSCEditorViewManager.NAME, new JSONObject().put("width", 300).put("height", 200))
                .children(page.rootTag, tag).commit();
        page.call("dispatchViewManagerCommand", tag, "setContents", new JSONArray().put("{\"ops\":[{\"insert\":\"Hi there\\n\"}]}"))
                .commit();

        MscEditorView editor = (MscEditorView) page.view(tag);
        // the user selects "there" and types "you" over it
        editor.getText().replace(3, 8, "you");
        // Idling lets the editor handle the text change before its contents are requested.
        RnPage.idle();

        page.call("dispatchViewManagerCommand", tag, "getContents", new JSONArray()).commit();
        // Replacing offsets 3 to 8 ("there") of "Hi there" with "you" gives "Hi you".
        assertEquals("<p><span>Hi you</span></p>", page.lastEvent("onSuccess").getJSONObject(3).getString("html"));
    }
}
