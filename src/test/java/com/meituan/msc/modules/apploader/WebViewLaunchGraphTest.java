/*
 * Launches an app through the runtime's AppLoader against a package written to a temporary folder,
 * then checks what the WebView renderer made for the launch page. setUp points the
 * msc.package.root and msc.package.cache system properties at two folders and writes the served
 * copy of webview_launch_app at version 1.0.0; tearDown clears both properties. launch calls
 * AppLoader.launch with a route-task factory and a callback that writes one result string. It
 * idles the main looper until that string is set, then asserts the launch succeeded. The tests
 * cover a renderer made ahead for a WebView page, a preload's renderer kept across launches and a
 * newer version, and a sub package read from the cache.
 */
package com.meituan.msc.modules.apploader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.meituan.android.mercury.msc.adaptor.bean.MSCMetaInfo;
import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.support.java.util.concurrent.CompletableFuture;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.page.render.AppRouteParam;
import com.meituan.msc.modules.page.render.webview.MSCWebViewRenderer;
import com.meituan.msc.modules.page.router.RouteParamTask;
import com.meituan.msc.modules.service.JSEngineStandIn;
import com.meituan.msc.modules.update.bean.AppMetaInfoWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewLaunchGraphTest {
    /**
     * Its folders are deleted after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Package cache folder; one test puts a cached version in it before launching.
     */
    private File cache;
    /**
     * Root of the served packages, with one subfolder per app id.
     */
    private File root;

    @Before
    public void setUp() throws Exception {
        // the package server serves the app from the test's folder, into a package cache there
        cache = tmp.newFolder();
        // The properties are process-wide, so tearDown clears them after each test.
        System.setProperty("msc.package.cache", cache.getPath());
        root = tmp.newFolder();
        System.setProperty("msc.package.root", root.getPath());
        File pkg = new File(root, "webview_launch_app");
        new File(pkg, "sub").mkdirs();
        write(new File(pkg, "meta.json"), "{\"version\":\"1.0.0\"}");
        // pages/native is mapped to the rn renderer; pages/home has no entry, and the tests find a
        // WebView renderer for it.
        write(new File(pkg, "app-config.json"), "{\"entryPagePath\":\"pages/home\",\"pages\":[\"pages/home\",\"pages/native\"],"
                + "\"renderers\":{\"pages/native\":\"rn\"}}");
        write(new File(pkg, "app-service.js"), "App({});");
        // The served copy has sub/a.js and a sub page frame, but its app-config lists no sub
        // package.
        write(new File(pkg, "sub/a.js"), "Page({});");
        write(new File(pkg, "sub/page-frame.js"), "var subFrame = 1;");
    }

    @After
    public void tearDown() {
        System.clearProperty("msc.package.cache");
        System.clearProperty("msc.package.root");
    }

    private MSCRuntime launch(String path) throws Exception {
        return launch(newRuntime(), path);
    }

    /**
     * Each call makes a new runtime whose meta info says version 1.0.0 and main path pages/home.
     */
    private static MSCRuntime newRuntime() {
        // the host's env info, as the app's start sets it
        MSCEnvHelper.init(new com.sankuai.kga.msc.MSCEnvInfo(RuntimeEnvironment.getApplication()));
        MSCMetaInfo meta = new MSCMetaInfo();
        meta.appId = "webview_launch_app";
        meta.version = "1.0.0";
        meta.mainPath = "pages/home";
        final MSCRuntime runtime = new MSCRuntime("webview_launch_app");
        runtime.getAppPackageInfo().setMetaInfo(new AppMetaInfoWrapper(meta));
        return runtime;
    }

    private static MSCRuntime launch(MSCRuntime runtime, String path) throws Exception {
        final String[] result = new String[1];
        // Open type "appLaunch" and page id 1; the factory makes the route-param task for the page
        // being launched.
        runtime.getAppLoader().launch(path, "appLaunch", 1, new AppLoaderImpl.RouteParamTaskFactory() {
            @Override
            public BaseTask<?> create(String openType, int pageId) {
                return new RouteParamTask(new AppRouteParam("{}", pageId, openType, 0L, true, null));
            }
        }, new AppLoaderImpl.LaunchCallback() {
            @Override
            public void onLaunchSuccess(String pagePath) {
                result[0] = "launched " + pagePath;
            }

            @Override
            public void onLaunchError(int errorCode, Throwable error) {
                result[0] = "failed " + errorCode + " " + error;
            }
        });
        // Up to 1000 rounds of idling and 10 ms sleeps, about ten seconds, until a callback has
        // written its result.
        for (int i = 0; i < 1000 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A failure string carries the error code and the exception, so a failed launch shows why
        // it failed.
        assertEquals("launched " + path, result[0]);
        return runtime;
    }

    private static void write(File file, String text) throws Exception {
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
    }

    @Test
    public void aWebViewLaunchPageGetsItsRendererAheadAndItsPageStartEarly() throws Exception {
        MSCRuntime runtime = launch("pages/home");
        // the base package is fetched first: its service code runs before the app's
        assertEquals(Arrays.asList("service.js", "app-service.js"), ((JSEngineStandIn) runtime.getServiceEngine()).getEvaluatedScripts());
        // The renderer was made before the page opened, and the launch page's path was sent to it
        // ahead of time.
        MSCWebViewRenderer renderer = (MSCWebViewRenderer) runtime.getRendererManager().findRenderer("pages/home");
        assertTrue(renderer.isPreloaded);
        assertEquals("pages/home", renderer.preSentPagePath);
        // and its page frame is what the WebView renderer made ahead runs first
        assertTrue(renderer.isBasePackageLoaded());

        // The rn page's launch leaves no renderer registered for its path.
        assertNull(launch("pages/native").getRendererManager().findRenderer("pages/native"));
    }

    @Test
    public void aLaunchKeepsTheRendererThatAPreloadMadeWithItsPackagesAndTheVersionThatItsRuntimeRuns() throws Exception {
        MSCRuntime runtime = newRuntime();
        CompletableFuture<String> preload = runtime.getAppLoader().preload("pages/home", true);
        // Waits up to about ten seconds for the preload future, then runs what it posted to the
        // main thread.
        for (int i = 0; i < 1000 && !preload.isDone(); i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        MSCWebViewRenderer ahead = (MSCWebViewRenderer) runtime.getRendererManager().findRenderer("pages/home");
        launch(runtime, "pages/home");
        // The launch reuses the preload's renderer instance instead of making a new one.
        assertSame(ahead, runtime.getRendererManager().findRenderer("pages/home"));
        assertEquals("pages/home", ahead.preSentPagePath);
        // a newer version is published: the next launch in this runtime keeps the version whose service code it runs
        write(new File(root, "webview_launch_app/meta.json"), "{\"version\":\"1.0.1\"}");
        launch(runtime, "pages/home");
        assertSame(ahead, runtime.getRendererManager().findRenderer("pages/home"));
        // Still 1.0.0, even though meta.json now says 1.0.1.
        assertEquals("1.0.0", runtime.getAppPackageInfo().getMainPackageInfo().getVersion());
    }

    @Test
    public void aLaunchReadsTheVersionInThePackageCacheAndLoadsThePagesSubPackage() throws Exception {
        // the version as a pre-download left it in the cache, with a sub package page that the served copy lacks
        File cached = new File(cache, "webview_launch_app_main/1.0.0");
        cached.mkdirs();
        write(new File(cached, "app-config.json"), "{\"entryPagePath\":\"pages/home\",\"pages\":[\"pages/home\",\"sub/a\"],"
                + "\"subPackages\":[{\"root\":\"sub\"}]}");
        write(new File(cached, "app-service.js"), "App({});");
        write(new File(cached, "page-frame.js"), "var mainFrame = 1;");
        // The served app-config lacks sub/a, so this launch works only through the cached config.
        MSCRuntime runtime = launch("sub/a");
        assertEquals("sub", runtime.getAppPackageInfo().getPackageInfoByPath("sub/a").getPackageName());
        // The sub package is written into the cache as <app>_sub/1.0.0.
        assertTrue(new File(cache, "webview_launch_app_sub/1.0.0/a.js").isFile());
        // the page's renderer runs the page frames of the base, the main and the sub package, each once the
        // WebView answered the one before
        MSCWebViewRenderer renderer = (MSCWebViewRenderer) runtime.getRendererManager().findRenderer("sub/a");
        shadowOf(Looper.getMainLooper()).idle();
        // Loaded in order: base first, then main, then sub.
        assertEquals("[msc_base, main, sub]", renderer.getLoadedPackageNames().toString());
    }
}
