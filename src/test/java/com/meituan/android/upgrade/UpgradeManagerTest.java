/*
 * Exercises UpgradeManager against a MockWebServer: the update check, the decision to open the
 * upgrade dialog, the apk download and the hand-off to the installer. setUp points the static
 * baseUrl at the server and runs init on the manager from getInstance with fixed options (channel
 * "test-channel", city "1", user "0", uuid "uuid"). It then pins currentVersionCode to 10, so
 * server versions above or below 10 select the two paths. Results arrive asynchronously, so tests
 * either drain the main looper with waitForMain before looking for started activities or wait on a
 * latch filled by the download listener.
 */
package com.meituan.android.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.meituan.android.uptodate.model.VersionInfo;
import com.meituan.android.uptodate.util.PathUtils;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpgradeManagerTest {
    private MockWebServer server;
    private Application app;
    private UpgradeManager manager;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        app = RuntimeEnvironment.getApplication();
        // FileProvider keeps the roots of the first data folder it serves; each test has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // baseUrl is static and is set before getInstance and init, so the manager's requests go
        // to the local server. init runs in every setUp, so each test gets the options below and a
        // fresh server URL.
        UpgradeManager.baseUrl = server.url("/").toString();
        manager = UpgradeManager.getInstance();
        manager.init(app, new UpgradeOptions() {
            @Override
            public String getChannel() {
                return "test-channel";
            }

            @Override
            public String getCityId() {
                return "1";
            }

            @Override
            public UpgradeResources getUpgradeResources() {
                return new UpgradeResources();
            }

            @Override
            public void d() {
            }

            @Override
            public RawCall.Factory getCallFactory() {
                // A new OkHttp-backed factory is built each time this is called, with no
                // interceptors, so requests reach MockWebServer unchanged.
                return OkHttp3CallFactory.create(new OkHttpClient());
            }

            @Override
            public void g() {
            }

            @Override
            public String getUserId() {
                return "0";
            }

            @Override
            public String getUuid() {
                return "uuid";
            }
        });
        // The installed version is pinned at 10, which is what the version tests turn on. A server
        // version of 11 is newer and opens the dialog; 9 is older and shows nothing.
        manager.currentVersionCode = 10;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Drains the main looper repeatedly for about millis milliseconds, sleeping 20 ms between
     * passes so that work posted from other threads meanwhile also runs. For example, 300 gives
     * roughly 15 passes.
     */
    private void waitForMain(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** A newer forced version from the server opens the upgrade dialog. */
    @Test
    public void newerVersionOpensTheDialog() throws Exception {
        // The reply marks a forced update (forceupdate 1) to version 11, above the pinned 10, and
        // its apk URL points at the same server.
        server.enqueue(new MockResponse().setBody("{\"versioninfo\":{\"isUpdated\":true,\"currentVersion\":11,"
                + "\"versionname\":\"1.1\",\"forceupdate\":1,\"appHttpsUrl\":\"" + server.url("/app.apk") + "\"}}"));
        manager.checkUpdate();
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        // The path is passed as the failure message, so a wrong endpoint shows up in the test
        // report.
        assertTrue(request.getPath(), request.getPath().startsWith("/appupdate?"));
        assertTrue(request.getPath().contains("channel=test-channel"));
        Intent started = null;
        // Polls up to 100 times at about 20 ms or more each, giving the dialog activity roughly
        // two seconds to be started before the null check fails.
        for (int i = 0; i < 100 && started == null; i++) {
            waitForMain(20);
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals(UpgradeDialogActivity.class.getName(), started.getComponent().getClassName());
        // The parsed versioninfo is expected to be kept on the manager with its version widened to
        // long.
        assertEquals(11L, manager.versionInfo.currentVersion);
    }

    /** An old version shows nothing; the throttle rules of the prompt. */
    @Test
    public void oldVersionAndPeakPeriods() throws Exception {
        // Version 9 is below the pinned 10, so no activity may be started even after 300 ms of
        // main-looper work.
        server.enqueue(new MockResponse().setBody("{\"versioninfo\":{\"isUpdated\":true,\"currentVersion\":9}}"));
        manager.checkUpdate();
        server.takeRequest(5, TimeUnit.SECONDS);
        waitForMain(300);
        assertNull(shadowOf(app).getNextStartedActivity());
        // A window spanning the whole day is expected to count as peak, and a null list is
        // expected to count as not peak.
        assertTrue(manager.isInPeakPeriod(Arrays.asList("00:00-23:59")));
        assertTrue(!manager.isInPeakPeriod(null));
    }

    /** The apk download lands in the upgrade folder and makes the version ready. */
    @Test
    public void downloadMakesTheApkReady() throws Exception {
        // The body "APKDATA" is 7 bytes, which is the fileSize the success callback must report.
        server.enqueue(new MockResponse().setBody("APKDATA"));
        VersionInfo info = new VersionInfo();
        info.currentVersion = 12;
        info.appHttpsUrl = server.url("/app.apk").toString();
        // The latch is counted down on both success and error, so await returns either way. The
        // size check then tells which one happened, because an error leaves size[0] at 0.
        final CountDownLatch done = new CountDownLatch(1);
        final long[] size = {0};
        manager.download(info, new UpgradeDownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(long progress, long total) {
            }

            @Override
            public void onDownloadSuccess(String filePath, long fileSize) {
                size[0] = fileSize;
                done.countDown();
            }

            @Override
            public void onError(DownloadException e) {
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(7L, size[0]);
        assertTrue(new File(PathUtils.getApkPath(app)).isFile());
        // With the file now in place, isApkReady is expected to accept it for this VersionInfo
        // (version 12).
        assertTrue(manager.isApkReady(app, info));
        manager.installApk(app, info);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The stored last-install record is expected to start with the version code and a dash,
        // here "12-".
        assertTrue(manager.getStorage().getString("key_last_install_info", "").startsWith("12-"));
    }

    /** The installer gets the apk as a content uri that it can read: Android 7+ refuses a file uri. */
    @Test
    public void installHandsTheApkAsAContentUri() throws Exception {
        // The apk is written straight to the upgrade path without a download, so only the install
        // step is exercised.
        File apk = new File(PathUtils.getApkPath(app));
        apk.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(apk);
        out.write("APKDATA".getBytes("UTF-8"));
        out.close();
        VersionInfo info = new VersionInfo();
        info.currentVersion = 12;
        manager.installApk(app, info);
        Intent install = shadowOf(app).getNextStartedActivity();
        // The installer intent must carry a "content" URI. Reading it back through the
        // ContentResolver proves that FileProvider resolves it to the same 7 bytes.
        assertEquals("content", install.getData().getScheme());
        InputStream in = app.getContentResolver().openInputStream(install.getData());
        // The 16-byte buffer is larger than the 7-byte file, so one read returns the whole length.
        byte[] read = new byte[16];
        assertEquals(7, in.read(read));
        in.close();
    }

    /** A download call while one runs (the dialog reopened on its progress) gets its result. */
    @Test
    public void downloadCallWhileRunningGetsTheResult() throws Exception {
        // The 500 ms body delay keeps the first download running while the second download call is
        // made.
        server.enqueue(new MockResponse().setBody("APKDATA").setBodyDelay(500, TimeUnit.MILLISECONDS));
        VersionInfo info = new VersionInfo();
        info.currentVersion = 13;
        info.appHttpsUrl = server.url("/app.apk").toString();
        final CountDownLatch done = new CountDownLatch(1);
        // Each listener writes its own slot: the file size on success, -1 on error.
        final long[] size = {0, 0};
        for (int i = 0; i < 2; i++) {
            // The loop index is copied into a final local so each anonymous listener captures its
            // own slot.
            final int call = i;
            manager.download(info, new UpgradeDownloadListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(long progress, long total) {
                }

                @Override
                public void onDownloadSuccess(String filePath, long fileSize) {
                    size[call] = fileSize;
                    done.countDown();
                }

                @Override
                public void onError(DownloadException e) {
                    size[call] = -1;
                    done.countDown();
                }
            });
        }
        // The latch opens on the first callback from either listener. The test then requires the
        // second call's slot to hold 7, meaning the call made during the running download must
        // itself receive the success, not an error (-1) or nothing (0).
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(7L, size[1]);
    }
}
