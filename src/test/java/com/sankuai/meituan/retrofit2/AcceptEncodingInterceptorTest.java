/*
 * Tests brotli negotiation in the Retrofit stack against a MockWebServer. When br is switched on
 * and the server's host is on the white list, a request must advertise "gzip,br", and a br-encoded
 * reply must come back decoded. A request that carries its own Range header gets no
 * Accept-Encoding at all. A br body cut off by the server must surface as an IOException from
 * execute. Both br switches are static, so tearDown turns them off again after each test.
 */
package com.sankuai.meituan.retrofit2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.ext.BrCompressConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.Collections;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

@RunWith(org.robolectric.RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AcceptEncodingInterceptorTest {

    @After
    public void tearDown() {
        BrCompressConfig.setBrEnabled(false);
        BrCompressConfig.setBrWhiteList(null);
    }

    @Test
    public void whiteListedHostAsksForBrAndGetsDecodedBody() throws Exception {
        MockWebServer server = new MockWebServer();
        // A one-block uncompressed brotli stream holding "hello br".
        byte[] br = new byte[]{0x70, 0x00, 0x10, 'h', 'e', 'l', 'l', 'o', ' ', 'b', 'r', 0x03};
        // The bytes are sent as they are, with Content-Encoding br, so only the client side can
        // turn them into text.
        server.enqueue(new MockResponse().addHeader("Content-Encoding", "br").setBody(new Buffer().write(br)));
        // This reply serves the later Range request; MockWebServer hands out replies in the order
        // they were queued.
        server.enqueue(new MockResponse().setBody("plain"));
        server.start();
        try {
            BrCompressConfig.setBrEnabled(true);
            // The white list holds only the bare host of the server URL, with no scheme or port.
            BrCompressConfig.setBrWhiteList(Collections.singleton(server.url("/").host()));
            Retrofit retrofit = new Retrofit.Builder().baseUrl(server.url("/").toString())
                    .callFactory(OkHttp3CallFactory.create(new OkHttpClient())).build();

            Response<ResponseBody> response = retrofit.newCall(new Request.Builder().url(server.url("/x").toString()).build()).execute();
            // The body read here is already decoded, so decoding happens inside the call chain
            // rather than in the caller.
            assertEquals("hello br", response.body().string());
            // The check is an exact string match: gzip first, then br, separated by a comma with
            // no space.
            assertEquals("gzip,br", server.takeRequest().getHeader("Accept-Encoding"));

            // A request carrying its own Range is left alone.
            retrofit.newCall(new Request.Builder().url(server.url("/y").toString()).header("Range", "bytes=0-").build()).execute();
            // Null means the header was absent altogether. OkHttp also skips adding its own gzip
            // header when a Range is present, so neither layer added one here.
            assertEquals(null, server.takeRequest().getHeader("Accept-Encoding"));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void brBodyCutOffMidwayFailsTheCall() throws Exception {
        MockWebServer server = new MockWebServer();
        byte[] br = new byte[]{0x70, 0x00, 0x10, 'h', 'e', 'l', 'l', 'o', ' ', 'b', 'r', 0x03};
        // The server drops the connection partway through the body, so the client receives a
        // truncated br stream.
        server.enqueue(new MockResponse().addHeader("Content-Encoding", "br").setBody(new Buffer().write(br))
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        server.start();
        try {
            BrCompressConfig.setBrEnabled(true);
            BrCompressConfig.setBrWhiteList(Collections.singleton(server.url("/").host()));
            Retrofit retrofit = new Retrofit.Builder().baseUrl(server.url("/").toString())
                    .callFactory(OkHttp3CallFactory.create(new OkHttpClient())).build();
            try {
                // The failure has to come from execute itself, so the body is read or checked
                // before the Response is returned.
                retrofit.newCall(new Request.Builder().url(server.url("/x").toString()).build()).execute();
                fail("a cut-off body came back as a response");
            } catch (IOException expected) {
            }
        } finally {
            server.shutdown();
        }
    }
}
