/*
 * Renders two cover images in one batch and reads the events that reached the service JS through
 * RnPage.lastEvent. The first image has a PNG data URI and must report topLoad with its size. The
 * second points at a path missing from the package and must report topError.
 */
package com.meituan.msc.mmpviews.coverimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.util.Base64;

import com.meituan.msc.mmpviews.RnPage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;

/** A cover-image's load and its failure reach the page's JS side as bindload / binderror. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CoverImageLoadTest {
    @Rule
    public RnPage.Pages pages = new RnPage.Pages();

    @Test
    public void loadedAndFailedImagesAreReportedToThePage() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 6x4 bitmap encoded as a PNG data URI loads without any file or network. Its width of 6
        // is checked against the load event.
        Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String src = "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        RnPage page = pages.open();
        int image = page.rootTag + 1;
        page.create(image, "MSCCoverImageView", new JSONObject().put("src", src).put("width", 60).put("height", 40))
                .create(image + 1, "MSCCoverImageView", new JSONObject().put("src", "/missing.png"))
                .children(page.rootTag, image, image + 1).commit();

        // Event arguments are read by index: 0 is the page id, 1 is the view tag, 2 is the event
        // name that lastEvent matches, and 3 is the payload.
        JSONArray load = page.lastEvent("topLoad");
        assertNotNull(load);
        assertEquals(page.page.getId(), load.getInt(0));
        assertEquals(image, load.getInt(1));
        assertEquals(6, load.getJSONObject(3).getInt("width"));
        JSONArray error = page.lastEvent("topError");
        assertEquals(image + 1, error.getInt(1));
        assertTrue(error.getJSONObject(3).getString("errMsg").contains("missing.png"));
    }
}
