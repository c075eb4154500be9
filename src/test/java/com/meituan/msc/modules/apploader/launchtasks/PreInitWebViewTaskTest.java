/*
 * Checks that the pre-init launch task makes a preloaded WebView renderer for the launch page only
 * when the app config maps that page to no other renderer. Each launch builds a fresh runtime from
 * one fixed config. It then runs path resolution, the path check and the pre-init task in
 * dependency order and waits for the whole run to end.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.msc.common.aov_task.context.DefaultTaskContext;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.page.render.webview.MSCWebViewRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreInitWebViewTaskTest {
    /**
     * Two pages: pages/home has no entry under renderers, while pages/native is mapped to "rn", so
     * only pages/home counts as a WebView page.
     */
    private static final String CONFIG = "{\"entryPagePath\":\"pages/home\",\"pages\":[\"pages/home\",\"pages/native\"],"
            + "\"renderers\":{\"pages/native\":\"rn\"}}";

    private static MSCRuntime launch(String path) throws Exception {
        MSCRuntime runtime = new MSCRuntime("webview_app");
        runtime.getAppConfigModule().setConfig(CONFIG);
        ResolveLaunchPathTask resolve = new ResolveLaunchPathTask(runtime, path, false);
        PathCheckTask check = new PathCheckTask(path, runtime.getAppConfigModule());
        DefaultTaskContext context = new DefaultTaskContext();
        // The pre-init task lists both earlier tasks as its dependencies, so it sees a resolved
        // and checked path; get() on the next line blocks the test until the run completes.
        context.addTask(resolve).addTask(check, resolve).addTask(new PreInitWebViewTask(runtime), resolve, check);
        context.run().get();
        return runtime;
    }

    @Test
    public void onlyWebViewLaunchPagesGetAPreloadedRenderer() throws Exception {
        MSCRuntime web = launch("pages/home");
        assertTrue(web.getRendererManager().findRenderer("pages/home") instanceof MSCWebViewRenderer);
        assertTrue(((MSCWebViewRenderer) web.getRendererManager().findRenderer("pages/home")).isPreloaded);

        MSCRuntime nativePage = launch("pages/native");
        // The native page leaves the renderer manager empty for its path, not holding some other
        // renderer.
        assertNull(nativePage.getRendererManager().findRenderer("pages/native"));
    }
}
