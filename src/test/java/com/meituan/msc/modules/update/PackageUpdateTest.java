/*
 * Covers two update paths for mini-app packages. First, pre-download: a stage-two task fetches a
 * newer version into a package cache, and a later runtime loads it from there instead of the
 * network. Second, the batch meta-info check: runtimes on a publish id that the server lists as
 * offline are destroyed when idle, or kept but withheld when a container still uses them. System
 * properties point the cache and server root at temporary folders, and tearDown clears both so
 * they do not leak into other tests.
 */
package com.meituan.msc.modules.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.meituan.android.mercury.msc.adaptor.bean.MSCMetaInfo;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.engine.RuntimeManager;
import com.meituan.msc.modules.update.bean.AppMetaInfoWrapper;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.meituan.msc.modules.update.metainfo.AppCheckUpdateManager;
import com.sankuai.kga.init.main.MSCPreDownloadTask;
import com.sankuai.kga.msc.MSCEnvInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.TimeUnit;

/** A newer version's packages are pre-downloaded after a meta-info check; offline versions leave use. */
@RunWith(RobolectricTestRunner.class)
public class PackageUpdateTest {
    private static final String APP = "YOUR_MSC_APP_ID";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File cache;

    @Before
    public void setUp() throws Exception {
        // Every test gets a fresh, empty cache folder.
        cache = tmp.newFolder("dd-cache");
        System.setProperty("msc.package.cache", cache.getPath());
    }

    @After
    public void tearDown() {
        System.clearProperty("msc.package.cache");
        System.clearProperty("msc.package.root");
    }

    @Test
    public void aPreDownloadedNewerVersionIsWhatTheNextLaunchLoadsFromTheCache() throws Exception {
        // A running runtime on 0.9.0, older than the server's version, so the task has something
        // newer to pre-download.
        MSCRuntime running = RuntimeManager.obtainRuntime(APP, true);
        MSCMetaInfo meta = new MSCMetaInfo();
        meta.appId = APP;
        meta.version = "0.9.0";
        running.getAppPackageInfo().setMetaInfo(new AppMetaInfoWrapper(meta));
        // the app's stage-2 task, after the first page, as the degrade framework lets it run: the server has 1.0.0
        new MSCPreDownloadTask().execute(RuntimeEnvironment.getApplication());
        // Cache layout is <cache>/<appId>_main/<version>/, holding that version's app-service.js.
        assertTrue(new File(cache, APP + "_main/1.0.0/app-service.js").isFile());

        // the next launch, in a new runtime, loads that version from the package cache
        MSCEnvHelper.init(new MSCEnvInfo(RuntimeEnvironment.getApplication()));
        MSCRuntime next = RuntimeManager.obtainRuntime(APP, true);
        // preload resolves to the first page path. The test waits up to 10 seconds for it.
        assertEquals("pages/index/index", next.getAppLoader().preload(null, false).get(10, TimeUnit.SECONDS));
        PackageInfoWrapper main = next.getAppPackageInfo().getMainPackageInfo();
        // The main package resolves to the cached 1.0.0 folder, and isFromNetwork is false, so
        // nothing was fetched again.
        assertEquals(new File(cache, APP + "_main/1.0.0").getPath(), main.getDDResource().getLocalPath());
        assertFalse(main.isFromNetwork());
        next.destroy(false, "test");
    }

    @Test
    public void offlineVersionIsDestroyedOrMarkedWhileInUse() throws Exception {
        // A fake server root with one meta.json per app. All three list publish 6 as offline.
        File root = tmp.newFolder("server");
        serve(root, "offline_app");
        serve(root, "offline_app2");
        serve(root, "offline_app3");
        System.setProperty("msc.package.root", root.getPath());
        // All three runtimes run publish 6, which the served meta marks offline.
        MSCRuntime idle = runtimeOnPublish("offline_app", "6");
        MSCRuntime inUse = runtimeOnPublish("offline_app2", "6");
        // An attached container marks this runtime as in use.
        inUse.attachContainer(new Object());
        // a disableReuseAny launch replaces a runtime that its container still shows
        MSCRuntime replaced = runtimeOnPublish("offline_app3", "6");
        Object container = new Object();
        replaced.attachContainer(container);
        // A second obtain for offline_app3 replaces the runtime that the container above still
        // shows.
        RuntimeManager.obtainRuntime("offline_app3", true);

        AppCheckUpdateManager.getInstance().doBatchCheckUpdate();
        // Idle and offline, so destroyed at once.
        assertTrue(idle.destroyed);
        assertFalse(inUse.destroyed);
        // In use, so kept alive, but the manager hands out a different runtime for its app.
        assertNotSame(inUse, RuntimeManager.obtainRuntime("offline_app2", false));
        // The replaced runtime is flagged offline but survives while its container remains.
        assertTrue(replaced.getAppLoader().isOffline());
        assertFalse(replaced.destroyed);
        // once its container closes, no one can use it again
        replaced.detachContainer(container);
        // Detaching its last container destroys the offline runtime.
        assertTrue(replaced.destroyed);
    }

    /** The server's newest version of the app is publish 7, and publish 6 is offline. */
    private static void serve(File root, String appId) throws Exception {
        File app = new File(root, appId);
        app.mkdirs();
        FileWriter writer = new FileWriter(new File(app, "meta.json"));
        // Served meta: version 2.0.0, current publish 7, offline publish ids ["6"].
        writer.write("{\"appId\":\"" + appId + "\",\"version\":\"2.0.0\",\"publishId\":\"7\",\"offlinePublishIds\":[\"6\"]}");
        writer.close();
    }

    /**
     * Obtains a runtime for appId and sets its meta info to version 1.0.0 on the given publish id.
     * With "6" that is an offline publish under the served meta.
     */
    private static MSCRuntime runtimeOnPublish(String appId, String publishId) {
        MSCRuntime runtime = RuntimeManager.obtainRuntime(appId, true);
        MSCMetaInfo meta = new MSCMetaInfo();
        meta.appId = appId;
        meta.version = "1.0.0";
        meta.publishId = publishId;
        runtime.getAppPackageInfo().setMetaInfo(new AppMetaInfoWrapper(meta));
        return runtime;
    }
}
