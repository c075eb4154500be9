package com.sankuai.ehcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sankuai.eh.component.service.database.ConfigWatcher;
import com.sankuai.ehcore.horn.HornConfig;
import com.sankuai.ehcore.horn.HornUpdater;
import com.sankuai.kga.knb.UXKNBWebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * J26: a KNB page whose EH config (from the server config) has a skeleton is wrapped: the
 * skeleton's blocks cover the web view until the page first finishes, then it fades out.
 */
@RunWith(RobolectricTestRunner.class)
public class EhSkeletonTest {
    @After
    public void dropConfig() {
        HornUpdater.update("eh_config", null);
    }

    private static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Test
    public void pageWithSkeletonConfigIsCoveredUntilItFinishes() throws Exception {
        // Horn delivers the EH server config
        ConfigWatcher.callback.onChanged(true, "{\"https://example.com/eh\":{\"fade\":200,\"timeout\":60000,"
                + "\"skeleton\":[[{\"c\":\"#DDDDDD\"}],[{\"c\":\"#CCCCCC\"},{\"c\":\"bad\"}]]}}");
        idleUntil(() -> HornConfig.get("eh_config") != null);

        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("appscheme://app.example/web?url=" + Uri.encode("https://example.com/eh?x=1")));
        UXKNBWebViewActivity activity = Robolectric.buildActivity(UXKNBWebViewActivity.class, intent).setup().get();
        final FrameLayout container = (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        WebView web = (WebView) container.getChildAt(0);
        final FrameLayout skeleton = (FrameLayout) ((ViewGroup) container.getChildAt(1)).getChildAt(0);
        idleUntil(() -> skeleton.getChildCount() > 0);
        LinearLayout rows = (LinearLayout) skeleton.getChildAt(0);
        assertEquals(2, rows.getChildCount());
        assertEquals(0xFFDDDDDD, ((ColorDrawable) ((ViewGroup) rows.getChildAt(0)).getChildAt(0).getBackground()).getColor());
        // an unreadable colour falls back to the default block colour
        assertEquals(0xFFEEEEEE, ((ColorDrawable) ((ViewGroup) rows.getChildAt(1)).getChildAt(1).getBackground()).getColor());

        // the web view's engine tells its client that the page finished loading
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://example.com/eh?x=1");
        // the fade runs as the screen draws
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 50 && container.getChildCount() > 1; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            container.draw(canvas);
        }
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) == web);
    }
}
