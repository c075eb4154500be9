/*
 * Exercises MssClient uploads against a MockWebServer that plays the storage service. setUp builds
 * a client with fixed STS credentials and points its base URL at the server. Each test queues
 * replies in the order the client will send its requests, and the shared callback records progress
 * plus one result or error. The tests cover a single signed PUT, a multipart upload, uploads
 * through MssUploadMsiApi that are signed by an auth endpoint, and errors from a missing file and
 * from a 403.
 */
package com.meituan.android.mss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.meituan.android.mss.msi.MssUploadMsiApi;
import com.meituan.android.mss.msi.upload.StsAuthProvider;
import com.meituan.android.mss.msi.upload.UploadFileToMssParam;
import com.meituan.android.mss.net.error.NetworkError;
import com.meituan.android.mss.upload.UploadRequest;
import com.meituan.android.mss.upload.UploadResult;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.bean.ApiResponse;
import com.meituan.msi.bean.MsiContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MssClientTest {
    private MockWebServer server;
    private MssClient client;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        app = RuntimeEnvironment.getApplication();
        UploadFileToMssParam.StsAuthData sts = new UploadFileToMssParam.StsAuthData();
        sts.ak = "AK";
        sts.sk = "SK";
        sts.token = "TOKEN";
        // The STS data supplies the key, the secret and the token. The tests below expect AK in
        // the Authorization header and TOKEN in x-amz-security-token.
        client = MssClient.createWithProvider(app, new StsAuthProvider(sts), "test");
        // Request paths start at the server root, so an object path reads /bucket/key.
        client.setBaseUrl(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Writes size zero bytes into the app cache directory. The name carries the size, so two calls
     * with the same size reuse and overwrite one file.
     */
    private File file(int size) throws Exception {
        File file = new File(app.getCacheDir(), "up-" + size + ".bin");
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        return file;
    }

    /**
     * Shared by callback() and await(). results takes each success or error in the order they
     * arrive, and progress takes each reported byte count.
     */
    private final List<Object> results = new ArrayList<>();
    private final List<Long> progress = new ArrayList<>();

    private ProgressCallback<UploadResult, NetworkError> callback() {
        return new ProgressCallback<UploadResult, NetworkError>() {
            @Override
            public void onProgress(long current, long total) {
                progress.add(current);
            }

            @Override
            public void onSuccess(UploadResult result) {
                results.add(result);
            }

            @Override
            public void onFailure(NetworkError error) {
                results.add(error);
            }
        };
    }

    /**
     * Waits up to 250 rounds of 20 ms, about five seconds, and drains the main looper so posted
     * callbacks run. It stops once any result has arrived. A timeout does not fail here; the
     * assertions that follow do.
     */
    private void await() throws InterruptedException {
        for (int i = 0; i < 250 && results.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A small file goes in one signed PUT. */
    @Test
    public void directUploadIsSigned() throws Exception {
        server.enqueue(new MockResponse().setHeader("ETag", "\"e1\""));
        client.upload(new UploadRequest("bucket", "dir/a.jpg"), file(1000).getPath(), callback());
        await();
        RecordedRequest request = server.takeRequest();
        assertEquals("PUT", request.getMethod());
        assertEquals("/bucket/dir/a.jpg", request.getPath());
        // The header uses the AWS scheme with the access key before the colon. The signature after
        // the colon is not checked.
        assertTrue(request.getHeader("Authorization").startsWith("AWS AK:"));
        assertEquals("TOKEN", request.getHeader("x-amz-security-token"));
        assertEquals(1000, request.getBodySize());
        UploadResult result = (UploadResult) results.get(0);
        // The reported URL is the base URL followed by the bucket and the key.
        assertEquals(server.url("/bucket/dir/a.jpg").toString(), result.s3Result.url);
        // The last progress report equals the whole file size, 1000 bytes.
        assertEquals(Long.valueOf(1000), progress.get(progress.size() - 1));
    }

    /** A file over the part size goes in parts, then the parts are joined. */
    @Test
    public void multipartUpload() throws Exception {
        // Replies are used in order: initiate returns UploadId U1, each part PUT returns its ETag,
        // then the complete call gets an empty result.
        server.enqueue(new MockResponse().setBody("<InitiateMultipartUploadResult><Bucket>bucket</Bucket>"
                + "<Key>big</Key><UploadId>U1</UploadId></InitiateMultipartUploadResult>"));
        server.enqueue(new MockResponse().setHeader("ETag", "p1"));
        server.enqueue(new MockResponse().setHeader("ETag", "p2"));
        server.enqueue(new MockResponse().setBody("<CompleteMultipartUploadResult/>"));
        // A 5 MiB part size splits a 6 MiB file into two parts of 5 MiB and 1 MiB, whose bodies
        // must add up to 6291456 bytes.
        client.upload(new UploadRequest("bucket", "big", 5 * 1024 * 1024), file(6 * 1024 * 1024).getPath(), callback());
        await();
        assertEquals("/bucket/big?uploads", server.takeRequest().getPath());
        // Each takeRequest takes the next part in order, so the two part bodies are summed no
        // matter which of them holds the larger part.
        long sizes = server.takeRequest().getBodySize() + server.takeRequest().getBodySize();
        assertEquals(6 * 1024 * 1024, sizes);
        RecordedRequest complete = server.takeRequest();
        // The complete request names the upload by the UploadId taken from the first reply.
        assertEquals("/bucket/big?uploadId=U1", complete.getPath());
        String xml = complete.getBody().readUtf8();
        // Either form passes, so the body only has to contain part 1's ETag, p1.
        assertTrue(xml, xml.contains("<PartNumber>1</PartNumber><ETag>p1</ETag>") || xml.contains("<ETag>p1</ETag>"));
        assertNotNull(((UploadResult) results.get(0)).s3Result);
    }

    /** The reply of an "uploadFileToMss" call whose signature comes from the app's auth server. */
    private ApiResponse uploadSignedByAuthServer(String name) throws Exception {
        // A one-element array, so the anonymous responder can store the reply and the method can
        // return it.
        final ApiResponse[] reply = new ApiResponse[1];
        UploadFileToMssParam param = new UploadFileToMssParam();
        param.filePath = file(10).getPath();
        param.bucket = "bucket";
        param.name = name;
        // The auth URL and the upload host both point at the mock server, so the auth request and
        // the PUT use up one shared queue of replies.
        param.authUrl = server.url("/auth").toString();
        param.customHost = server.url("/").toString();
        new MssUploadMsiApi().uploadFileToMss(param, new MsiContext(new ApiRequest<Object>("uploadFileToMss", "default",
                new JsonObject(), new JsonObject(), name, 0L), new ApiPortal(), new MsiContext.Responder() {
            @Override
            public void onResponse(ApiResponse response) {
                reply[0] = response;
            }
        }));
        // The same wait as await(), except that it stops once the responder has stored a reply.
        for (int i = 0; i < 250 && reply[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return reply[0];
    }

    /** A second upload with the same auth setup reuses the client; its auth failure is its own reply. */
    @Test
    public void authFailureReachesTheUploadThatAskedForIt() throws Exception {
        // a.jpg uses the first two replies, the auth answer and then the PUT. The auth request for
        // b.jpg gets the 500, and b.jpg's reply must come back with status 444.
        server.enqueue(new MockResponse().setBody("{\"auth\":\"AWS AK:sig\"}"));
        server.enqueue(new MockResponse().setHeader("ETag", "\"e1\""));
        server.enqueue(new MockResponse().setResponseCode(500));
        assertEquals(200, uploadSignedByAuthServer("a.jpg").statusCode);
        assertEquals(444, uploadSignedByAuthServer("b.jpg").statusCode);
    }

    /** A missing file and a server error reach the callback as errors. */
    @Test
    public void errors() throws Exception {
        // This UploadCallback is tied to task t1 and reports through its done listener. The result
        // is checked with no wait, so a missing file must end the task before upload returns.
        client.upload(new UploadRequest("bucket", "x"), "/nope/missing", new com.meituan.android.mss.msi.upload.UploadCallback(
                null, "/nope/missing", "x", "t1", "", new com.meituan.android.mss.msi.upload.UploadManager.UploadDoneListener() {
                    @Override
                    public void onTaskDone(String taskId) {
                        results.add(taskId);
                    }
                }));
        assertEquals("t1", results.remove(0));
        client.upload(new UploadRequest("bucket", "x"), "/nope/missing", callback());
        // The plain callback also fails before upload returns, with an error set on the client
        // side.
        assertNotNull(((NetworkError) results.remove(0)).clientError);
        // A 403 with an XML error body must come back as a server error that carries the status
        // and the Code element.
        server.enqueue(new MockResponse().setResponseCode(403).setBody("<Error><Code>AccessDenied</Code></Error>"));
        client.upload(new UploadRequest("bucket", "y"), file(10).getPath(), callback());
        await();
        NetworkError error = (NetworkError) results.get(0);
        assertNull(error.clientError);
        assertEquals(403, error.serverError.statusCode);
        assertEquals("AccessDenied", error.serverError.getErrorCode());
    }
}
