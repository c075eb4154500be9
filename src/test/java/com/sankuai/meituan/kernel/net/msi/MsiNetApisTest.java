/*
 * Drives the network APIs end to end through an ApiPortal against a local MockWebServer: each test
 * builds a portal, sends JSON requests that name an API, and checks both the portal's reply and
 * what the server recorded. Replies come back through an ApiCallback into the shared one-slot
 * reply array, which call polls. Socket traffic comes back as events through the EventSink into
 * the shared events list, which awaitEvent polls. MockWebServer serves enqueued responses in
 * order, so the enqueue order must match the order of the calls that consume them.
 */
package com.sankuai.meituan.kernel.net.msi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.MsiConstants;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.bean.StringRequestData;
import com.meituan.msi.dispather.EventSink;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Request, uploadFile, downloadFile and connectSocket, found by name in the service registry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MsiNetApisTest {
    /**
     * Filled by the event sink, possibly from other threads, hence a synchronized list; awaitEvent
     * still locks it while iterating because the synchronized wrapper does not guard iteration.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    /**
     * A one-element array so the anonymous callback in call can write into it; it holds only the
     * latest reply, so calls must not overlap.
     */
    private final JsonObject[] reply = new JsonObject[1];

    /**
     * Both inits run before the portal is built so the portal can find its APIs. The sink records
     * each event as its name, a space, then its data, which is the form awaitEvent matches by
     * prefix.
     */
    private ApiPortal portal() {
        Application app = RuntimeEnvironment.getApplication();
        MsiConstants.init(app, null);
        ServiceLoaderManager.init(app, null);
        return new ApiPortal().setEventSink(new EventSink() {
            @Override
            public void onEvent(EventType eventType, String event, String data, BroadcastEvent broadcastEvent) {
                events.add(event + " " + data);
            }

            @Override
            public void forward(String eventId, String params) {
            }
        });
    }

    /**
     * Clears the slot, invokes the portal with the JSON, then polls every 20 ms up to 250 times,
     * about 5 seconds in all. Success and failure are parsed the same way, so callers tell them
     * apart only by the reply's content. Returns null if nothing arrived in time.
     */
    private JsonObject call(ApiPortal portal, String json) throws InterruptedException {
        reply[0] = null;
        portal.invoke(new StringRequestData.Builder().setData(json).build(), new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                reply[0] = new JsonParser().parse(data.toString()).getAsJsonObject();
            }

            @Override
            public void onFail(Object data) {
                reply[0] = new JsonParser().parse(data.toString()).getAsJsonObject();
            }
        });
        for (int i = 0; i < 250 && reply[0] == null; i++) {
            Thread.sleep(20);
        }
        return reply[0];
    }

    /**
     * Returns the first recorded event that begins with the prefix, scanning under the list's
     * lock. It retries every 20 ms for about 5 seconds, then fails with the events seen so far.
     * Earlier events stay in the list, so a prefix always matches the oldest such event.
     */
    private String awaitEvent(String prefix) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            synchronized (events) {
                for (String e : events) {
                    if (e.startsWith(prefix)) {
                        return e;
                    }
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + prefix + " in " + events);
    }

    @Test
    public void requestUploadAndDownloadReachTheServer() throws Exception {
        MockWebServer server = new MockWebServer();
        // Three responses are queued in the order the test calls request, uploadFile and
        // downloadFile; the bad-URL request at the end never reaches the server.
        server.enqueue(new MockResponse().setBody("{\"ok\":true}").addHeader("X-Id", "7"));
        server.enqueue(new MockResponse().setBody("stored"));
        server.enqueue(new MockResponse().setBody("file-bytes"));
        server.start();
        try {
            ApiPortal portal = portal();
            // A GET whose data object must turn into query parameters, as the recorded request's
            // query a=1 shows.
            JsonObject r = call(portal, "{\"name\":\"request\",\"args\":{\"url\":\"" + server.url("/q")
                    + "\",\"method\":\"get\",\"data\":{\"a\":\"1\"}}}");
            JsonObject data = r.getAsJsonObject("data");
            // The reply's data holds statusCode and the response body parsed as JSON, so the
            // nested data object has ok.
            assertEquals(r.toString(), 200, data.get("statusCode").getAsInt());
            assertTrue(data.getAsJsonObject("data").get("ok").getAsBoolean());
            RecordedRequest get = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("1", get.getRequestUrl().queryParameter("a"));

            // Writes a five-byte file into the app cache for the upload.
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "up.txt");
            FileOutputStream out = new FileOutputStream(file);
            out.write("hello".getBytes("UTF-8"));
            out.close();
            r = call(portal, "{\"name\":\"uploadFile\",\"args\":{\"url\":\"" + server.url("/up") + "\",\"filePath\":\""
                    + file.getPath() + "\",\"name\":\"f\",\"formData\":{\"k\":\"v\"}}}");
            assertEquals(r.toString(), "stored", r.getAsJsonObject("data").get("data").getAsString());
            RecordedRequest post = server.takeRequest(5, TimeUnit.SECONDS);
            String body = post.getBody().readUtf8();
            // The upload must be multipart, carrying the formData field k=v as its own part plus a
            // file part named after the file and holding its contents.
            assertTrue(post.getHeader("Content-Type").startsWith("multipart/form-data"));
            assertTrue(body, body.contains("name=\"k\"\r\n\r\nv") && body.contains("filename=\"up.txt\"") && body.contains("hello"));

            r = call(portal, "{\"name\":\"downloadFile\",\"args\":{\"url\":\"" + server.url("/file") + "\"}}");
            String path = r.getAsJsonObject("data").get("tempFilePath").getAsString();
            // The queued body file-bytes is 10 bytes, so the downloaded temp file must be exactly
            // that long.
            assertEquals(10, new File(path).length());

            // An ftp URL is refused without contacting the server, and the failure reply carries
            // code 29999.
            r = call(portal, "{\"name\":\"request\",\"args\":{\"url\":\"ftp:/bad\"}}");
            assertTrue(r.toString(), r.toString().contains("29999"));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void socketOpensEchoesAndCloses() throws Exception {
        MockWebServer server = new MockWebServer();
        // The server upgrades to a WebSocket that echoes each text message prefixed with echo: and
        // answers a close with the same code and reason.
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                webSocket.send("echo:" + text);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(code, reason);
            }
        }));
        server.start();
        try {
            ApiPortal portal = portal();
            // The ws URL is built by hand from host and port because server.url yields an http
            // URL.
            String url = "ws://" + server.getHostName() + ":" + server.getPort() + "/ws";
            // Task id s1 ties the later send and close calls to this connection; the open is
            // confirmed by the onOpen event, not by the call's reply.
            call(portal, "{\"name\":\"connectSocket\",\"args\":{\"url\":\"" + url + "\",\"taskId\":\"s1\"}}");
            awaitEvent("SocketTask.onOpen");
            call(portal, "{\"name\":\"SocketTask.send\",\"args\":{\"taskId\":\"s1\",\"data\":\"hi\"}}");
            assertTrue(awaitEvent("SocketTask.onMessage").contains("echo:hi"));
            call(portal, "{\"name\":\"SocketTask.close\",\"args\":{\"taskId\":\"s1\"}}");
            // A close given no code is expected to end with 1000, the WebSocket normal-closure
            // code.
            assertTrue(awaitEvent("SocketTask.onClose").contains("1000"));
        } finally {
            server.shutdown();
        }
    }
}
