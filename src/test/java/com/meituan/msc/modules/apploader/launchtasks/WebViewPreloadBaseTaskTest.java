/*
 * Drives a base-package preload with WebView preloading switched on, then checks what follows on
 * the main thread. The preloaded renderer gets a WebView with the base package evaluated in it.
 * Once that script's callback answers, a WebView for the next page is created ahead into the cache
 * and a precreate count is reported. The package cache is pointed at a temporary folder through a
 * system property. The finally block resets that property and the preload switch so neither
 * carries into later tests.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.page.render.webview.WebViewPrecreateReporter;
import com.meituan.msc.modules.page.render.webview.MSCWebViewRenderer;
import com.meituan.msc.modules.page.render.webview.WebViewCacheManager;
import com.meituan.msc.modules.preload.BasePreloadManager;
import com.meituan.msc.modules.preload.MSCHornPreloadConfig;
import com.sankuai.kga.msc.MSCEnvInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.meituan.msc.modules.update.pkg")
public class WebViewPreloadBaseTaskTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void basePreloadInjectsTheBasePackageIntoAPreloadedWebView() throws Exception {
        // The package files of this test go into the rule's temporary folder, which JUnit deletes
        // after the test.
        System.setProperty("msc.package.cache", tmp.newFolder("dd-cache").getPath());
        MSCEnvHelper.init(new MSCEnvInfo(RuntimeEnvironment.getApplication()));
        MSCHornPreloadConfig.getInstance().webViewPreload = true;
        try {
            MSCRuntime runtime = BasePreloadManager.instance.preloadBase(5000).get(10, TimeUnit.SECONDS);
            // the injection goes on after the preload's future: the page frame runs in the WebView on the main thread
            MSCWebViewRenderer renderer = null;
            // Polls at most 500 rounds, each idling the main looper and sleeping 10 ms (about 5 s
            // in all), until the preloaded renderer exists and has its WebView; the renderer is
            // re-read each round because the module sets it later.
            for (int i = 0; i < 500 && (renderer == null || renderer.webView == null); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
                renderer = runtime.getWebViewModule().preloadedRenderer;
            }
            // If the loop ran out without a renderer, this line fails with a NullPointerException
            // rather than an assertion message.
            assertTrue(renderer.isPreloaded);
            assertEquals("[msc_base]", renderer.getLoadedPackageNames().toString());
            assertTrue(shadowOf(renderer.webView).getLastEvaluatedJavascript().contains("__mscPageFrameVersion"));
            // once the WebView has run the base package, the WebView of the next page is made ahead into the cache
            shadowOf(renderer.webView).getLastEvaluatedJavascriptCallback().onReceiveValue("null");
            // Same 500-round poll as above, now waiting for the cache manager to hold a WebView.
            for (int i = 0; i < 500 && WebViewCacheManager.getInstance().cachedWebView == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals(WebViewCacheManager.WebViewCreateScene.PRE_CREATE, WebViewCacheManager.getInstance().cachedWebView.createScene);
            assertTrue(WebViewPrecreateReporter.getInstance().lastEntry.message.startsWith("msc.webview.precreate.count"));
        } finally {
            MSCHornPreloadConfig.getInstance().webViewPreload = false;
            System.clearProperty("msc.package.cache");
        }
    }
}
