/*
 * Serves app packages from a temporary folder and launches them through the activity Android
 * resolves for the deep link. It checks that the main package is stored in the cache under its app
 * id and version and that the page renders from that copy. It also checks that a cache that cannot
 * take the package yields the error view instead of a page. The package source and cache locations
 * are passed by system properties, which tearDown clears along with the runtimes so they do not
 * affect other tests.
 */
package com.meituan.msc.modules.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.engine.RuntimeManager;
import com.meituan.msc.modules.page.MSCPage;
import com.meituan.msc.modules.page.render.webview.MSCWebViewRenderer;
import com.sankuai.kga.KgaMainMSCActivity;
import com.sankuai.kga.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;

/** A launch loads the app's main package through the package loader, and shows the error view without it. */
@RunWith(RobolectricTestRunner.class)
public class MainPackageLaunchTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        for (MSCRuntime runtime : new ArrayList<>(RuntimeManager.runtimes.values())) {
            runtime.destroy(false, "test end");
        }
        System.clearProperty("msc.package.root");
        System.clearProperty("msc.package.cache");
    }

    /**
     * Parent folders are created first so nested paths such as pages/home/home.json can be written
     * in one call.
     */
    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
    }

    /** Serves an app of two pages, version 3.2.1, with a page script of its own. */
    private static void serve(File root, String appId) throws Exception {
        // Each app gets a folder named by its id under the server root, with meta, config, service
        // and page-frame files and one JSON file per page.
        File app = new File(root, appId);
        // The version and mainPath written here are where the cache path and the first page
        // asserted in the test come from.
        write(new File(app, "meta.json"), "{\"appId\":\"" + appId + "\",\"version\":\"3.2.1\",\"mainPath\":\"pages/home/home\"}");
        write(new File(app, "app-config.json"), "{\"entryPagePath\":\"pages/home/home\",\"pages\":[\"pages/home/home\",\"pages/list/list\"]}");
        write(new File(app, "app-service.js"), "App({});");
        write(new File(app, "page-frame.js"), "window.__barFrame = true;");
        write(new File(app, "pages/home/home.json"), "{\"text\":\"Bar home\"}");
        write(new File(app, "pages/list/list.json"), "{\"text\":\"Bar list\"}");
    }

    /** Opens the activity that Android resolves for the link, as the splash's link is opened. */
    private static KgaMainMSCActivity open(String appId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits resolution to this app's own activities, so the manifest decides which
        // container class opens the link.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("kangarooa://app.example/msc?appId=" + appId)).setPackage(app.getPackageName());
        ResolveInfo target = app.getPackageManager().resolveActivity(link, 0);
        // The resolved class name is loaded and built as an activity; the cast fails the test if
        // it is not KgaMainMSCActivity.
        final KgaMainMSCActivity activity = (KgaMainMSCActivity) Robolectric.buildActivity(
                Class.forName(target.activityInfo.name).asSubclass(Activity.class), link).setup().get();
        long end = System.currentTimeMillis() + 10000;
        // Waits until either the error view exists or the top page has rendered, so one helper
        // serves both the successful and the failing launch; the assertTrue fails after 10 s.
        while (activity.containerController.errorView == null && (activity.containerController.getPageManager().getTopPage() == null || !activity.containerController.getPageManager().getTopPage().isFirstRendered())) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return activity;
    }

    @Test
    public void mainPackageIsDownloadedIntoTheCacheAndThePageRendersFromIt() throws Exception {
        File root = tmp.newFolder("server");
        File cache = tmp.newFolder("cache");
        serve(root, "bar_app");
        // The second app is served now so the later failing launch still finds its package at the
        // source.
        serve(root, "baz_app");
        System.setProperty("msc.package.root", root.getPath());
        System.setProperty("msc.package.cache", cache.getPath());

        KgaMainMSCActivity activity = open("bar_app");
        MSCPage page = activity.containerController.getPageManager().getTopPage();
        assertEquals("pages/home/home", page.pagePath);
        assertEquals("3.2.1", activity.getAppVersion());
        // The cache folder is named <appId>_main/<version>: bar_app with 3.2.1 gives
        // bar_app_main/3.2.1.
        File cached = new File(cache, "bar_app_main/3.2.1");
        assertTrue(new File(cached, "page-frame.js").isFile());
        MSCRuntime runtime = activity.containerController.runtime;
        // The main package resolves to the cached copy, not the server folder, so the page is
        // rendered from what was downloaded.
        assertEquals(cached.getPath(), runtime.getAppPackageInfo().getMainPackageInfo().getDDResource().localPath);
        // The first child of the page view shows the text from pages/home/home.json.
        assertEquals("Bar home", ((TextView) ((android.view.ViewGroup) page.getView()).getChildAt(0)).getText().toString());
        // the renderer made ahead for the page runs the page frames of the base and the main package
        shadowOf(Looper.getMainLooper()).idle();
        MSCWebViewRenderer renderer = (MSCWebViewRenderer) runtime.getRendererManager().findRenderer("pages/home/home");
        // The base package is loaded before the main package, and the list must match in that
        // order.
        assertEquals(Arrays.asList("msc_base", "main"), new ArrayList<>(renderer.getLoadedPackageNames()));

        // a package that cannot be stored (the cache is no folder) gives the error view, not a page
        System.setProperty("msc.package.cache", tmp.newFile("not-a-folder").getPath());
        activity = open("baz_app");
        assertNull(activity.containerController.getPageManager().getTopPage());
        assertEquals(View.VISIBLE, activity.containerController.errorView.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.msc_loading_bg).getVisibility());
        TextView title = activity.containerController.errorView.findViewById(R.id.msc_load_failed_title);
        // The title text is passed as the failure message so a mismatch shows the actual title.
        assertTrue(title.getText().toString(), title.getText().toString().endsWith(":106002"));
    }
}
