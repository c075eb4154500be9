/*
 * Drives the shark tunnel end to end against two local servers: a MockWebServer for plain HTTP and
 * a loopback ServerSocket that speaks the tunnel's length-prefixed framing. setUp points the
 * tunnel address property at the socket and sets tunnel type 2. serveTunnel starts a daemon thread
 * that accepts one connection and, depending on its flags, answers, drops or ignores requests,
 * recording requests and empty heartbeat frames in the shared fields. Tests then check which
 * server saw the request and what the Response carries. The service statics are reset before and
 * after each test.
 */
package com.dianping.nvnetwork.shark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.NetworkConfig;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.fork.RxForkHttpService;
import com.dianping.nvnetwork.tunnel.TunnelEnvironment;
import com.dianping.nvnetwork.tunnel2.ConnectionPool;
import com.dianping.nvtunnelkit.conn.BaseConnection;

import com.sankuai.meituan.kernel.net.impl.INetFactoryImpl;
import com.sankuai.meituan.kernel.net.singleton.OkHttpClientRegistry;
import com.sankuai.meituan.retrofit2.RequestBodyFactory;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Shark tunnel connect and send: with the tunnel on, requests go over the CIP tunnel; a failing tunnel falls back to HTTP. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharkTunnelTest {

    private MockWebServer http;
    /**
     * Bound to an ephemeral loopback port in setUp; that port becomes the tunnel address.
     */
    private ServerSocket tunnelServer;
    /** the requests the loopback tunnel server read, as JSON */
    private final List<JSONObject> tunnelRequests = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** the empty frames (heartbeats) it read */
    private final AtomicInteger pings = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        // Cleared before anything is built, in case another test class has left a service or
        // tunnel in the statics.
        reset();
        http = new MockWebServer();
        http.start();
        tunnelServer = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        System.setProperty("nvtunnel.available", "true");
        System.setProperty(TunnelEnvironment.ADDRESS_PROPERTY, "127.0.0.1:" + tunnelServer.getLocalPort());
        // NetworkConfig is a shared instance, so tearDown restores type 3 and a 30000 ms heartbeat
        // interval.
        NetworkConfig.getInstance().defaultTunnelType = 2;
    }

    @After
    public void tearDown() throws Exception {
        NetworkConfig.getInstance().defaultTunnelType = 3;
        NetworkConfig.getInstance().heartbeatInterval = 30000;
        System.clearProperty("nvtunnel.available");
        System.clearProperty(TunnelEnvironment.ADDRESS_PROPERTY);
        // The old TCP service is closed before reset, while the wrapper can still be reached
        // through the static field.
        if (RxForkHttpService.tunnelService != null && RxForkHttpService.tunnelService.tcpOldService != null) {
            RxForkHttpService.tunnelService.tcpOldService.close();
        }
        reset();
        tunnelServer.close();
        http.shutdown();
    }

    /**
     * After this, the next getInstance call or builder has to create the service, its tunnel and
     * its failover service anew.
     */
    private static void reset() {
        RxForkHttpService.instance = null;
        RxForkHttpService.tunnelService = null;
        RxForkHttpService.failoverService = null;
        TunnelEnvironment.reset();
    }

    /** A loopback tunnel server: reads length-prefixed frames; answers each one, or drops the connection, or stays silent. */
    private void serveTunnel(final boolean answer) {
        // Not silent: each request is either answered or, when answer is false, ends the
        // connection.
        serveTunnel(answer, false);
    }

    /**
     * silent takes precedence over answer. A silent server records each request and keeps reading
     * without replying, so the client's request can only time out.
     */
    private void serveTunnel(final boolean answer, final boolean silent) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Serves a single connection. The try-with-resources block closes the socket when
                // the loop returns or a read throws.
                try (Socket socket = tunnelServer.accept()) {
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                    while (true) {
                        // Each frame is a 4-byte big-endian length, as readInt reads it, followed
                        // by that many bytes.
                        byte[] frame = new byte[in.readInt()];
                        in.readFully(frame);
                        // A zero-length frame carries no request, so it is counted as a heartbeat
                        // and skipped.
                        if (frame.length == 0) {
                            pings.incrementAndGet();
                            continue;
                        }
                        // The request JSON starts after a 3-byte header, so a 40-byte frame holds
                        // 37 bytes of JSON.
                        JSONObject request = new JSONObject(new String(frame, 3, frame.length - 3, "UTF-8"));
                        tunnelRequests.add(request);
                        if (silent) {
                            continue;
                        }
                        if (!answer) {
                            // Returning closes the socket after the first request; this is the
                            // drop the HTTP fallback test depends on.
                            return;
                        }
                        // The body travels Base64-encoded. A request body of k=v decodes to k=v
                        // and goes back as "tunnel got k=v", encoded again.
                        String body = new String(Base64.getDecoder().decode(request.getString("body")), "UTF-8");
                        // The reply carries the request's id, status 200, an X-Tunnel header set
                        // to cip, and the echoed body.
                        JSONObject response = new JSONObject().put("id", request.getString("id")).put("statusCode", 200)
                                .put("headers", new JSONObject().put("X-Tunnel", "cip"))
                                .put("body", Base64.getEncoder().encodeToString(("tunnel got " + body).getBytes("UTF-8")));
                        byte[] json = response.toString().getBytes("UTF-8");
                        // The length counts the 3 header bytes plus the JSON, matching how
                        // requests are framed.
                        out.writeInt(json.length + 3);
                        // The header's first byte is copied from the request frame, and the other
                        // two bytes are fixed.
                        out.write(new byte[]{frame[0], -1, 0});
                        out.write(json);
                        out.flush();
                    }
                } catch (Exception closed) {
                    // the client closed the tunnel
                }
            }
        });
        // As a daemon, a server thread still blocked on accept or read cannot keep the JVM
        // running.
        thread.setDaemon(true);
        thread.start();
    }

    private Request post(String path, String body) {
        // Builds a POST with a text/plain body aimed at the mock HTTP server, so a tunnelled
        // request still names that server's URL.
        return new Request.Builder().url(http.url(path).toString()).post(new ByteArrayInputStream(body.getBytes()))
                .addHeaders("Content-Type", "text/plain").build();
    }

    @Test
    public void requestGoesOverTheTunnelToTheServer() throws Exception {
        serveTunnel(true);
        // Built through the public builder instead of RxForkHttpService, so this test covers the
        // path an app takes.
        NVDefaultNetworkService service = new NVDefaultNetworkService.Builder(RuntimeEnvironment.getApplication()).build();

        Response response = service.execSync(post("/api/order", "k=v"));

        assertEquals(200, response.statusCode());
        assertEquals("tunnel got k=v", new String(response.result(), "UTF-8"));
        assertEquals("cip", response.headers().get("X-Tunnel"));
        // 2 marks the tunnel path here; the HTTP fallback test expects 3 instead.
        assertEquals(2, response.tunnel());
        assertEquals(1, tunnelRequests.size());
        assertEquals(http.url("/api/order").toString(), tunnelRequests.get(0).getString("url"));
        assertEquals("POST", tunnelRequests.get(0).getString("method"));
        // Nothing reached the HTTP server, so the response can only have come over the tunnel.
        assertEquals(0, http.getRequestCount());
        assertTrue(RxForkHttpService.getInstance(RuntimeEnvironment.getApplication()).getTunnelStatus() >= 0);
        // The connection that carried the request is reached through the static wrapper's old TCP
        // service.
        SharkConnection connection = (SharkConnection) RxForkHttpService.tunnelService.tcpOldService.tcpChannel.getConnection();
        assertEquals(BaseConnection.STATE_CONNECTED, connection.getState());
        // Exactly one frame was received: the single answer.
        assertEquals(1, connection.getReceiveCount());
    }

    /** The connection the tunnel opened joins the heartbeat pool, which pings it once it idles. */
    @Test
    public void idleTunnelConnectionGetsHeartbeats() throws Exception {
        serveTunnel(true);
        // Heartbeats every 200 ms, so they arrive within the 5-second poll below; tearDown
        // restores 30000.
        NetworkConfig.getInstance().heartbeatInterval = 200;
        new NVDefaultNetworkService.Builder(RuntimeEnvironment.getApplication()).build().execSync(post("/api/order", "k=v"));
        SharkConnection connection = (SharkConnection) RxForkHttpService.tunnelService.tcpOldService.tcpChannel.getConnection();
        assertTrue(ConnectionPool.instance.connections.contains(connection));

        // Polls up to 50 times at 100 ms intervals for the first empty frame.
        for (int i = 0; i < 50 && pings.get() == 0; i++) {
            Thread.sleep(100);
        }
        assertTrue(pings.get() > 0);
        // Heartbeats were read, yet the server still recorded only one request.
        assertEquals(1, tunnelRequests.size());
        // a heartbeat is no request: the connection counts only the request frame as sent
        assertEquals(1, connection.getSendCount());
    }

    @Test
    public void requestFallsBackToHttpWhenTheTunnelDrops() throws Exception {
        // The server reads the request and then closes, so the client sees the tunnel fail after
        // it has sent.
        serveTunnel(false);
        http.enqueue(new MockResponse().setBody("over http"));
        // A GET with no body and failover left at its default; the assertions expect it to be
        // retried over HTTP.
        Request request = new Request.Builder().url(http.url("/api/list").toString()).get().build();

        Response response = RxForkHttpService.getInstance(RuntimeEnvironment.getApplication())
                .exec(request).toBlocking().first();

        // The tunnel received the request once before dropping it, and HTTP then received it once.
        assertEquals(1, tunnelRequests.size());
        assertEquals(200, response.statusCode());
        assertEquals("over http", new String(response.result(), "UTF-8"));
        assertEquals(3, response.tunnel());
        assertEquals(1, http.getRequestCount());
    }

    @Test
    public void unansweredRequestTimesOutWithoutFailover() throws Exception {
        serveTunnel(false, true);
        // A 300 ms timeout with failover off means the request must end as a timeout instead of
        // being retried over HTTP.
        Request request = new Request.Builder().url(http.url("/api/slow").toString()).get().timeout(300)
                .isFailOver(false).build();

        Response response = RxForkHttpService.getInstance(RuntimeEnvironment.getApplication())
                .exec(request).toBlocking().first();

        // The status and error message the test expects for a tunnel timeout; the HTTP server
        // receives nothing.
        assertEquals(-172, response.statusCode());
        assertEquals("cip tunnel timeout.", response.error());
        assertEquals(1, tunnelRequests.size());
        assertEquals(0, http.getRequestCount());
    }

    /** With the tunnel on, an "oknv" call of the app (the kernel's call factory) goes over the tunnel. */
    @Test
    public void oknvCallGoesOverTheTunnel() throws Exception {
        serveTunnel(true);
        // The registry is initialised before the kernel's call factory is asked for "oknv".
        OkHttpClientRegistry.init(RuntimeEnvironment.getApplication());
        // Retrofit takes its calls from the oknv factory, which lets the assertions below show
        // that the call went over the tunnel.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(http.url("/").toString())
                .callFactory(new INetFactoryImpl().getCallFactory("oknv")).build();

        com.sankuai.meituan.retrofit2.Response<ResponseBody> response = retrofit.newCall(
                new com.sankuai.meituan.retrofit2.Request.Builder().url(http.url("/api/cart").toString()).method("POST")
                        .body(RequestBodyFactory.create("n=1", "text/plain")).build()).execute();

        // The body is the loopback tunnel server's echo, so that server answered, not the HTTP
        // server.
        assertEquals("tunnel got n=1", response.body().string());
        assertEquals(1, tunnelRequests.size());
        assertEquals(0, http.getRequestCount());
    }
}
