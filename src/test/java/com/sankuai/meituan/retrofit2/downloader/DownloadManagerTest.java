/*
 * Tests the file downloader against a MockWebServer, writing files into a JUnit temporary folder.
 * setUp sets needInit and calls initialize again for every test with an OkHttp-backed call
 * factory. Each download is driven through onDownloadEvent with a Recorder that keeps the last
 * success or failure it received. The tests cover gzip decoding into the target file, a target
 * that already exists, an HTTP error, the completion reports of a standalone DefaultDownloader,
 * and resuming from a saved partial file when the server ignores the range.
 */
package com.sankuai.meituan.retrofit2.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.meituan.met.mercury.load.repository.task.DefaultRequest;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(org.robolectric.RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private MockWebServer server;

    /**
     * Keeps whichever DownloadInfo arrives last on each path; a field that stays null means that
     * callback never ran.
     */
    static final class Recorder extends DefaultRequest {
        DownloadInfo success;
        DownloadInfo failure;

        @Override
        public void onSuccess(DownloadInfo info) {
            success = info;
        }

        @Override
        public void onFailure(DownloadInfo info) {
            failure = info;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // DownloadManager state is static and outlives each test, so this flag is set before every
        // initialize call.
        DownloadManager.needInit = true;
        DownloadManager.initialize(new DownloaderConfig.Builder(RuntimeEnvironment.getApplication())
                .setCallFactory(OkHttp3CallFactory.create(new OkHttpClient())).build());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * try-with-resources closes the GZIPOutputStream, which writes the gzip trailer, before the
     * bytes are taken out.
     */
    private static byte[] gzip(String text) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    @Test
    public void downloadsGzipBodyIntoFile() throws Exception {
        server.enqueue(new MockResponse().addHeader("Content-Encoding", "gzip").setBody(new Buffer().write(gzip("file body"))));
        File target = new File(folder.getRoot(), "a.txt");
        Recorder recorder = new Recorder();
        // The target file is read right after this returns, so the download is expected to be
        // complete by then.
        DownloadManager.getInstance().onDownloadEvent(new DownloadRequest(server.url("/a.txt").toString(), target, false), recorder);

        assertNull(recorder.failure);
        assertEquals("file body", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
        // An exact match: the downloader's own header asks for gzip and nothing else.
        assertEquals("gzip", server.takeRequest().getHeader("Accept-Encoding"));
    }

    @Test
    public void presentFileSucceedsWithoutRequestAndErrorStatusFails() throws Exception {
        // newFile creates the target, so it already exists and holds one byte before any download
        // is asked for.
        File present = folder.newFile("b.txt");
        Files.write(present.toPath(), "x".getBytes(StandardCharsets.UTF_8));
        Recorder recorder = new Recorder();
        DownloadManager.getInstance().onDownloadEvent(new DownloadRequest(server.url("/b.txt").toString(), present, false), recorder);
        // Success is reported with status 6, and the server count of 0 shows that no request was
        // sent for an existing target.
        assertEquals(6, recorder.success.status);
        assertEquals(0, server.getRequestCount());

        // A 404 that has a body must still count as a failure: no success callback, and error code
        // -103.
        server.enqueue(new MockResponse().setResponseCode(404).setBody("missing"));
        Recorder failed = new Recorder();
        DownloadManager.getInstance().onDownloadEvent(new DownloadRequest(server.url("/c.txt").toString(),
                new File(folder.getRoot(), "c.txt"), false), failed);
        assertNull(failed.success);
        assertEquals(-103, failed.failure.error.errCode);
    }

    /** The downloader's listener gets the report of a download refused for its network and of a finished one. */
    @Test
    public void listenerGetsTheReportOfEachDownload() throws Exception {
        // A blocking queue lets the test wait up to five seconds for each report, whatever thread
        // onComplete runs on.
        final LinkedBlockingQueue<Map<String, Object>> reports = new LinkedBlockingQueue<>();
        // This downloader is built directly rather than through DownloadManager. Only the
        // CompletionListener is observed; NetworkType.ALL and the two null arguments are passed as
        // they stand.
        DefaultDownloader downloader = new DefaultDownloader(RuntimeEnvironment.getApplication(),
                new RetrofitCallManager(OkHttp3CallFactory.create(new OkHttpClient()), null), NetworkType.ALL, null,
                new CompletionListener() {
                    @Override
                    public void onComplete(Map<String, Object> report, long downloadTime) {
                        reports.add(report);
                    }
                });
        DownloadRequest wifiOnly = new DownloadRequest(server.url("/w.txt").toString(), new File(folder.getRoot(), "w.txt"), false);
        // Nothing is queued on the server for this request. It is expected to be refused for its
        // network type, yet still to produce a report.
        wifiOnly.networkType = NetworkType.WIFI_ONLY;
        downloader.onDownloadEvent(wifiOnly, new Recorder());
        Map<String, Object> refused = reports.poll(5, TimeUnit.SECONDS);
        // Reports carry success as the integer 0 or 1, and url_path holds only the path of the
        // URL, without host or port.
        assertEquals(0, refused.get("success"));
        assertEquals("/w.txt", refused.get("url_path"));

        // A plain body with no encoding; its report must show success 1 and the HTTP code 200.
        server.enqueue(new MockResponse().setBody("file body"));
        downloader.onDownloadEvent(new DownloadRequest(server.url("/e.txt").toString(), new File(folder.getRoot(), "e.txt"), false), new Recorder());
        Map<String, Object> finished = reports.poll(5, TimeUnit.SECONDS);
        assertEquals(1, finished.get("success"));
        assertEquals(200, finished.get("response_code"));
    }

    @Test
    public void resumeAnsweredWithTheWholeBodyReplacesTheSavedPart() throws Exception {
        File target = new File(folder.getRoot(), "d.txt");
        // The partial file lives wherever the manager's cleaner keeps temp files, looked up by the
        // target's file name.
        File saved = DownloadManager.instance.cleaner.getTempFile(target.getName());
        Files.write(saved.toPath(), "file".getBytes(StandardCharsets.UTF_8));
        // The server ignores the range and sends the whole file with 200.
        server.enqueue(new MockResponse().setBody("file body"));
        Recorder recorder = new Recorder();
        DownloadManager.getInstance().onDownloadEvent(new DownloadRequest(server.url("/d.txt").toString(), target, true), recorder);

        assertNull(recorder.failure);
        // The saved part holds four bytes, "file", so the range starts at byte 4 and is
        // open-ended.
        assertEquals("bytes=4-", server.takeRequest().getHeader("Range"));
        // The reply was 200 with all nine bytes. The file must hold them once, not the saved part
        // followed by the full body, which would read "filefile body".
        assertEquals("file body", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
    }
}
