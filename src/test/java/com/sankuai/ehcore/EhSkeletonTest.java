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

import com.meituan.android.common.horn2.HornEnv;
import com.sankuai.ehcore.horn.HornConfig;
import com.sankuai.kga.init.main.ui.HornConfigTask;
import com.sankuai.kga.knb.UXKNBWebViewActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A KNB page whose EH config (from the server config) has a skeleton is wrapped: the
 * skeleton's blocks cover the web view until the page first finishes, then it fades out.
 */
// Horn and the EH core start once a process: a sandbox of its own starts them afresh
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.sankuai.ehcore")
public class EhSkeletonTest {
    private final MockWebServer horn = new MockWebServer();

    @After
    public void stopHorn() throws Exception {
        horn.shutdown();
    }

    private static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    private static UXKNBWebViewActivity open(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("appscheme://app.example/web?url=" + Uri.encode(url)));
        return Robolectric.buildActivity(UXKNBWebViewActivity.class, intent).setup().get();
    }

    @Test
    public void pageWithSkeletonConfigIsCoveredUntilItFinishes() throws Exception {
        // the Horn server (on this machine) holds the EH server config
        final String config = "{\"https://example.com/eh\":{\"fade\":200,\"timeout\":60000,"
                + "\"skeleton\":[[{\"c\":\"#DDDDDD\"}],[{\"c\":\"#CCCCCC\"},{\"c\":\"bad\"}]]}}";
        horn.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    JSONObject data = new JSONObject().put("version", 1).put("value", config);
                    return new MockResponse().setBody(new JSONObject().put("eh_config",
                            new JSONObject().put("etag", "e1").put("data", data)).toString());
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(500);
                }
            }
        });
        horn.start();
        HornEnv.serverUrl = horn.url("/").toString();
        HornEnv.timerEnabled = false;
        // the app's Horn task (after consent); the first web page starts the EH core, which asks Horn for its config
        new HornConfigTask().execute(RuntimeEnvironment.getApplication());
        open("https://example.com/first");
        idleUntil(() -> HornConfig.get("eh_config") != null);

        UXKNBWebViewActivity activity = open("https://example.com/eh?x=1");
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
