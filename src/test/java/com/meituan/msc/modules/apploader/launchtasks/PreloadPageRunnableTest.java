package com.meituan.msc.modules.apploader.launchtasks;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.meituan.msc.modules.engine.MSCRuntime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A page preload goes to the runtime's renderer host, which makes the page's renderer ahead; a package change drops it. */
@RunWith(RobolectricTestRunner.class)
public class PreloadPageRunnableTest {

    @Test
    public void preloadMakesTheWebViewPageRendererAheadThroughTheRendererHost() throws Exception {
        MSCRuntime runtime = new MSCRuntime("preload_app");
        runtime.appConfigModule.setConfig("{\"pages\":[\"pages/a\",\"pages/rn\"],\"renderers\":{\"pages/rn\":\"rn\"}}");

        new PreloadPageRunnable(new PagePreloadTask(runtime, "pages/a", false, false), "pages/a").run();
        new PreloadPageRunnable(new PagePreloadTask(runtime, "pages/rn", false, false), "pages/rn").run();
        new PreloadPageRunnable(new PagePreloadTask(runtime, "pages/none", false, false), "pages/none").run();

        assertNotNull(runtime.getRendererManager().findRenderer("pages/a"));
        // only WebView pages are preloaded, and only pages of the app
        assertNull(runtime.getRendererManager().findRenderer("pages/rn"));
        assertNull(runtime.getRendererManager().findRenderer("pages/none"));
        runtime.destroy(false, "test end");
    }
}
