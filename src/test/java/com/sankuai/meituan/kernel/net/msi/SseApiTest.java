/*
 * Tests the server-sent-events API by calling SseApi and SseCallback directly with a
 * RecordingContext, without a portal. The context's Responder appends each immediate reply to a
 * list the test supplies, while task events dispatched during the stream go into the context's own
 * events list, which await polls. A start call answers once right away, and the opened stream then
 * reports onOpen, onMessage and onClosed or onError as events tagged with the task id.
 */
package com.sankuai.meituan.kernel.net.msi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.ErrorCodes;
import com.meituan.msi.bean.ApiResponse;
import com.meituan.msi.bean.MsiContext;
import com.sankuai.meituan.kernel.net.msi.sse.SseConnectParam;
import com.sankuai.meituan.kernel.net.msi.sse.SseErrorEvent;
import com.sankuai.meituan.kernel.net.msi.sse.SseMessageEvent;
import com.sankuai.meituan.retrofit2.ext.NetCodedThrowable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(org.robolectric.RobolectricTestRunner.class)
@Config(application = Application.class)
public class SseApiTest {

    /** Records the replies and task events of one call. */
    static final class RecordingContext extends MsiContext {
        final List<ApiResponse> replies = Collections.synchronizedList(new ArrayList<ApiResponse>());
        /**
         * Each entry is the event name, data and task id; synchronized because events arrive from
         * the connection's thread.
         */
        final List<Object[]> events = Collections.synchronizedList(new ArrayList<Object[]>());

        /**
         * Builds a start request whose args carry the task id, or no taskId at all when it is
         * null; replies go to the given sink list.
         */
        RecordingContext(String taskId, final List<ApiResponse> sink) {
            super(new ApiRequest<Object>("SseTask.start", "default", args(taskId), new JsonObject(), "1", 0L), null,
                    new Responder() {
                        @Override
                        public void onResponse(ApiResponse response) {
                            sink.add(response);
                        }
                    });
        }

        static JsonObject args(String taskId) {
            JsonObject args = new JsonObject();
            if (taskId != null) {
                args.addProperty("taskId", taskId);
            }
            return args;
        }

        @Override
        public void dispatchEvent(String event, Object data, String taskId) {
            events.add(new Object[]{event, data, taskId});
        }

        /**
         * Channel events are recorded the same way with the channel dropped, so await finds an
         * event whichever dispatch method sent it.
         */
        @Override
        public void dispatchEventOnChannel(String channel, String event, Object data, String taskId) {
            events.add(new Object[]{event, data, taskId});
        }

        /**
         * Returns the first recorded event with exactly this name, polling every 20 ms for about 5
         * seconds before failing.
         */
        Object[] await(String event) throws InterruptedException {
            for (int i = 0; i < 250; i++) {
                synchronized (events) {
                    for (Object[] e : events) {
                        if (event.equals(e[0])) {
                            return e;
                        }
                    }
                }
                Thread.sleep(20);
            }
            throw new AssertionError("no " + event);
        }
    }

    @Test
    public void streamEventsArriveTaggedWithTask() throws Exception {
        MockWebServer server = new MockWebServer();
        // One complete event record with id, event type and data, ended by a blank line; the body
        // then ends, which closes the stream.
        server.enqueue(new MockResponse().addHeader("Content-Type", "text/event-stream")
                .setBody("id: 1\nevent: tick\ndata: hello\n\n"));
        server.start();
        try {
            List<ApiResponse> replies = new ArrayList<>();
            RecordingContext context = new RecordingContext("t1", replies);
            SseConnectParam param = new SseConnectParam();
            param.url = server.url("/stream").toString();
            param.param = new JsonObject();
            param.param.addProperty("q", "1");
            new SseApi().createSseConnection(param, context);

            // The start call has answered exactly once by the time createSseConnection returns,
            // before any stream event is awaited.
            assertEquals(1, replies.size());
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            // The request must ask for an event stream and carry param's q as a query parameter.
            assertEquals("text/event-stream", request.getHeader("Accept"));
            assertEquals("1", request.getRequestUrl().queryParameter("q"));
            context.await("SseTask.onOpen");
            Object[] message = context.await("SseTask.onMessage");
            SseMessageEvent event = (SseMessageEvent) message[1];
            // The third element is the task id taken from the start args.
            assertEquals("t1", message[2]);
            assertEquals("1", event.id);
            assertEquals("tick", event.event);
            assertEquals("hello", event.data);
            context.await("SseTask.onClosed");
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void httpErrorBecomesOnErrorAndBadUrlFails() throws Exception {
        MockWebServer server = new MockWebServer();
        // A 503 response is reported as onError carrying the HTTP status as errCode.
        server.enqueue(new MockResponse().setResponseCode(503));
        server.start();
        try {
            List<ApiResponse> replies = new ArrayList<>();
            RecordingContext context = new RecordingContext("t2", replies);
            SseConnectParam param = new SseConnectParam();
            param.url = server.url("/down").toString();
            new SseApi().createSseConnection(param, context);
            SseErrorEvent error = (SseErrorEvent) context.await("SseTask.onError")[1];
            assertEquals(503, error.errCode);

            List<ApiResponse> bad = new ArrayList<>();
            RecordingContext badContext = new RecordingContext("t3", bad);
            SseConnectParam badParam = new SseConnectParam();
            // An unparsable URL gets a single reply and no task events at all.
            badParam.url = "not a url";
            new SseApi().createSseConnection(badParam, badContext);
            assertEquals(1, bad.size());
            assertTrue(badContext.events.isEmpty());
        } finally {
            server.shutdown();
        }
    }

    /** A failure that carries only an error code reaches the page as onError with that code. */
    @Test
    public void codeOnlyFailureBecomesOnErrorWithItsCode() throws Exception {
        RecordingContext context = new RecordingContext("t4", new ArrayList<ApiResponse>());
        // Feeds the callback's failure path a throwable that carries only code -2 and no response;
        // the event message falls back to unknown error.
        new SseCallback(context, "t4").onFailure(NetCodedThrowable.create(-2), null);

        SseErrorEvent error = (SseErrorEvent) context.await("SseTask.onError")[1];
        assertEquals(-2, error.errCode);
        assertEquals("unknown error", error.msg);
    }

    /** A call without a taskId is answered with the API's own 29999, for start and abort alike. */
    @Test
    public void missingTaskIdAnswers29999() {
        List<ApiResponse> replies = new ArrayList<>();
        SseConnectParam param = new SseConnectParam();
        param.url = "http://localhost/stream";
        // With a null task id the args have no taskId, so both start and close answer into the
        // shared list with an error whose code is 29999.
        new SseApi().createSseConnection(param, new RecordingContext(null, replies));
        new SseApi().closeSseConnection(new RecordingContext(null, replies));

        assertEquals(2, replies.size());
        for (ApiResponse reply : replies) {
            assertEquals(29999, ((ErrorCodes) reply.error).code);
        }
    }
}
