/*
 * Drives Logan with its process-wide state reset before each test. setUp stops and discards the
 * previous log thread, clears the queue and the upload store, resets NVLinker's static fields by
 * reflection, points the HTTP client at a local server, and calls init. logText() concatenates
 * every file under the log path, and waitForLog() polls it while running the main looper and
 * flushing. The tests cover writing and the background flush, the upload sequence (query, file,
 * kick), a refused upload, a retry after connectivity returns, the crash path and the storage idle
 * clean.
 */
package com.dianping.networklog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.meituan.android.cipstorage.CIPStorageSetup;
import com.meituan.android.cipstorage.IdleTaskManager;
import com.meituan.android.cipstoragemetrics.CleanSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import dianping.com.nvlinker.NVLinker;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Logan as the app starts it: init, write, flush on background, upload of a day's logs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoganTest {

    private Application app;
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The old thread is told to stop and then woken, so it leaves its wait and exits instead
        // of writing into this test's files.
        if (Logan.loganThread != null) {
            Logan.loganThread.running = false;
            Logan.loganThread.wakeUp();
            Logan.loganThread = null;
        }
        // Lines still queued from the previous test would otherwise be written after this init.
        Logan.queue.clear();
        // the upload store lives for the process too: a failed upload left by an earlier class (a
        // crash's Logan.s without a server) would be retried with this test's, in any order
        UploadTaskStore.getInstance().tasks.clear();
        // the stand-in NVLinker lives for the process; each test has a new Application
        for (String[] field : new String[][]{{"linkerInit", "false"}, {"background", "true"}, {"startedActivities", "0"}}) {
            Field f = NVLinker.class.getDeclaredField(field[0]);
            f.setAccessible(true);
            // Each value is parsed from its string: the int field gets an Integer, and the others
            // get a Boolean. The null target works because the fields are static. For example,
            // {"startedActivities", "0"} sets 0.
            f.set(null, f.getType() == int.class ? (Object) Integer.valueOf(field[1]) : (Object) Boolean.valueOf(field[1]));
        }
        server = new MockWebServer();
        server.start();
        // The URL is set before init and before any upload, so every Logan request reaches this
        // server.
        System.setProperty(LoganHttpClient.URL_PROPERTY, server.url("/").toString());
        Logan.setAllowInit(true);
        Logan.init(app, 644, "test", "build-7", new NVLinker.ILikner() {
            @Override
            public String getCityID() {
                return "1";
            }

            @Override
            public String getUnionID() {
                return "union-1";
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(LoganHttpClient.URL_PROPERTY);
        server.shutdown();
    }

    /**
     * The tree is walked recursively. listFiles returns null for a path it cannot list, and that
     * case adds nothing.
     */
    private static List<File> files(File dir) {
        List<File> out = new ArrayList<>();
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    out.addAll(files(child));
                } else {
                    out.add(child);
                }
            }
        }
        return out;
    }

    private static String logText() throws Exception {
        StringBuilder sb = new StringBuilder();
        // A null path counts as an empty log, so waitForLog keeps polling instead of failing.
        String root = Logan.getLogPath();
        if (root == null) {
            return "";
        }
        for (File file : files(new File(root))) {
            try {
                sb.append(new String(Files.readAllBytes(file.toPath()), Charset.forName("UTF-8")));
            } catch (java.io.IOException movedMeanwhile) {
                // the log loop may rotate or move a file while it is read
            }
        }
        return sb.toString();
    }

    /**
     * Each round runs main-looper tasks, checks the files, then flushes and sleeps 50 ms, so the
     * flushed data is seen in the next round. It gives up after 100 rounds, about 5 s.
     */
    private static boolean waitForLog(String text) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (logText().contains(text)) {
                return true;
            }
            Logan.appenderFlush();
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void writtenLineReachesFileWhenAppGoesToBackground() throws Exception {
        assertEquals(644, Logan.appid);
        assertEquals("build-7", Logan.getBuildId());
        assertTrue(NVLinker.isLinkerInit());
        // setup() starts and resumes the activity. Pausing and stopping it then leaves no started
        // activity, which sends the app to the background.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        Logan.w("hello logan", 3, new String[]{"tagA"});
        activity.pause().stop();
        assertTrue(waitForLog("app enter background"));
        String text = logText();
        assertTrue(text.contains("hello logan"));
        assertTrue(text.contains("tagA"));
    }

    @Test
    public void uploadsTheDaysFilesAndReportsSuccess() throws Exception {
        // The three replies are consumed in the order requested: the query, the file upload (its
        // data is a JSON string holding the taskid) and the kick.
        server.enqueue(new MockResponse().setBody("{\"code\":200}"));
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"code\":0,\"data\":\"{\\\"taskid\\\":\\\"t9\\\"}\"}"));
        server.enqueue(new MockResponse().setBody("{\"success\":true}"));
        Logan.w("line to upload", 3);
        assertTrue(waitForLog("line to upload"));
        String today = TimeUtils.getDateFileName();

        // The upload is requested for today's file, for union id "union-1".
        Logan.s(new String[]{today}, "union-1");

        RecordedRequest query = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(query);
        assertEquals("/logger/upload.query", query.getPath());
        RecordedRequest upload = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/logger/upload2.file", upload.getPath());
        assertEquals("644", upload.getHeader("appId"));
        assertEquals("build-7", upload.getHeader("buildID"));
        assertEquals(today, upload.getHeader("fileDate"));
        assertTrue(upload.getBody().readUtf8().contains("line to upload"));
        RecordedRequest kick = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/logger/kick.json", kick.getPath());
        // The kick carries the upload's result code, expected as 200.
        assertTrue(kick.getBody().readUtf8().contains("kickCode=200"));
        assertTrue(waitForLog("status 200"));
        // A successful upload is expected to remove the uploaded line from the local files.
        assertFalse(logText().contains("line to upload"));
    }

    /** A crash, reported by the crash reporter as the app sets it up, asks to upload that day's log. */
    @Test
    public void crashAsksForTheDaysLog() throws Exception {
        // The query is refused with 403, and only the query request is checked here.
        server.enqueue(new MockResponse().setBody("{\"code\":403}"));
        new com.sankuai.kga.init.attach.CrashReporterTask().execute(app);
        // The union id configured here is expected in the query's "unionId" header.
        com.sankuai.kga.config.KgaBaseConfig.configureUUID("union-1");
        // The exception is uncaught on its own thread, so it reaches the default handler installed
        // by the crash reporter task. join() waits for that handler to run.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("crash");
        });
        crashing.start();
        crashing.join();

        RecordedRequest query = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/logger/upload.query", query.getPath());
        assertEquals("union-1", query.getHeader("unionId"));
        assertEquals(TimeUtils.getDateFileName(), query.getHeader("fileDate"));
    }

    @Test
    public void refusedUploadKeepsFilesAndReports105() throws Exception {
        // A 403 on the query is expected to stop the upload there: no file request, status -105 in
        // the log, and the file kept. That is why exactly one request is counted.
        server.enqueue(new MockResponse().setBody("{\"code\":403}"));
        Logan.w("kept line", 3);
        assertTrue(waitForLog("kept line"));

        Logan.s(new String[]{TimeUtils.getDateFileName()}, "union-1");

        assertEquals("/logger/upload.query", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        assertTrue(waitForLog("status -105"));
        assertTrue(logText().contains("kept line"));
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void failedUploadIsRetriedWhenNetworkReturns() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":200}"));
        // The file upload answers success false with code 500, which should leave the task in the
        // upload store for a retry.
        server.enqueue(new MockResponse().setBody("{\"success\":false,\"code\":500}"));
        server.enqueue(new MockResponse().setBody("{\"success\":true}"));
        Logan.w("retried line", 3);
        assertTrue(waitForLog("retried line"));
        Logan.s(new String[]{TimeUtils.getDateFileName()}, "union-1");
        assertTrue(waitForLog("status 500"));
        // The three requests of the first attempt are drained, so the next takeRequest returns the
        // retry.
        for (int i = 0; i < 3; i++) {
            server.takeRequest(5, TimeUnit.SECONDS);
        }

        server.enqueue(new MockResponse().setBody("{\"success\":true,\"code\":0}"));
        server.enqueue(new MockResponse().setBody("{\"success\":true}"));
        ConnectivityReceiver receiver = new ConnectivityReceiver();
        // The receiver is not registered by the test, so it is given the system connectivity
        // manager directly. The task then runs on this thread.
        receiver.connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        new ConnectivityTask(receiver).run();

        RecordedRequest retry = server.takeRequest(5, TimeUnit.SECONDS);
        // The retry goes straight to the file upload, with no new query, and carries the same
        // line.
        assertEquals("/logger/upload2.file", retry.getPath());
        assertTrue(retry.getBody().readUtf8().contains("retried line"));
        assertTrue(waitForLog("status 200"));
        // the store is written on the upload worker, so it is waited for as the log line is
        for (int i = 0; i < 100 && !UploadTaskStore.getInstance().tasks.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertTrue(UploadTaskStore.getInstance().tasks.isEmpty());
    }

    /** The storage's idle clean runs the registered Logan cleaner, which removes log files past the keep time. */
    @Test
    public void storageIdleCleanRemovesOldLogFiles() throws Exception {
        // The log path is awaited, up to about 2 s, because the test needs it to be non-null and
        // non-empty.
        for (int i = 0; i < 100 && (Logan.getLogPath() == null || Logan.getLogPath().isEmpty()); i++) {
            Thread.sleep(20);
        }
        File root = new File(Logan.getLogPath());
        assertTrue(root.isAbsolute());
        File old = new File(root, "old/2000-01-01");
        File recent = new File(root, "old/today");
        old.getParentFile().mkdirs();
        Files.write(old.toPath(), "x".getBytes());
        Files.write(recent.toPath(), "y".getBytes());
        // The file's time is set one minute past the keep time, so it is over the limit. The
        // recent file keeps its current time.
        old.setLastModified(System.currentTimeMillis() - LoganConfig.keepTime - 60000);
        CIPStorageSetup.appContext = app;
        // The delay is set and the singleton cleared before postPendingTask, so a new manager is
        // created with the 1 s delay.
        CleanSettings.delaySeconds = 1;
        IdleTaskManager.instance = null;
        IdleTaskManager.getInstance().postPendingTask();
        // The main-looper clock is advanced 2 s, past the 1 s delay, so the posted clean runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(old.exists());
        assertTrue(recent.exists());
    }
}
