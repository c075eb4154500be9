/*
 * Checks a DNS resolver that asks an HTTP endpoint before the system resolver, with MockWebServer
 * as that endpoint. One test queues two replies: a JSON answer for a.example and a 500. The first
 * lookup uses the JSON answer. A repeat lookup is answered from cache with no new request. A
 * lookup of localhost then gets the failure and falls back to the system resolver, and
 * DnsEvent.latest() records each outcome. Last, OkHttpDns is built on the same config and resolves
 * a literal address.
 */
package com.meituan.android.httpdns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.android.okhttp3dns.OkHttpDns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpDnsResolverTest {
    /** The server's answer is used and cached; without one the system resolver answers. */
    @Test
    public void serverAnswerCacheAndFallback() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        try {
            server.enqueue(new MockResponse().setBody(
                    "{\"state\":\"success\",\"domain\":\"a.example\",\"ttl\":60,\"ipv4\":[\"10.1.2.3\"]}"));
            // This reply is for the localhost lookup below, whose event is then expected to carry
            // errorType networkError before the system answer is used.
            server.enqueue(new MockResponse().setResponseCode(500));
            HttpDnsResolver.Builder builder = new HttpDnsResolver.Builder().enable();
            // The config is set straight on the builder's field. Its URL points at the server's /d
            // path, so the first request must arrive as /d with the domain in the dm query
            // parameter.
            builder.config = new DnsConfig(server.url("/d").toString(), true, 2000);
            HttpDnsResolver resolver = builder.build(RuntimeEnvironment.getApplication());

            List<InetAddress> first = resolver.lookup("a.example");
            assertEquals("10.1.2.3", first.get(0).getHostAddress());
            // takeRequest returns the recorded request, which proves that the answer came from the
            // server and not from the system.
            assertEquals("/d?dm=a.example", server.takeRequest().getPath());
            assertEquals("httpdns", DnsEvent.latest().source);
            resolver.lookup("a.example");
            assertEquals("cache", DnsEvent.latest().source);
            // The count is still one request, so the second lookup must not have reached the
            // server.
            assertEquals(1, server.getRequestCount());

            // localhost is not in the cache, so this lookup reaches the server and gets the queued
            // 500 reply.
            List<InetAddress> local = resolver.lookup("localhost");
            assertTrue(local.get(0).isLoopbackAddress());
            assertEquals("local", DnsEvent.latest().source);
            assertEquals("networkError", DnsEvent.latest().errorType);

            // the deprecated OkHttp resolver resolves literal addresses itself
            OkHttpDns dns = new OkHttpDns.DnsResolverBuilder().setConfig(builder.config).build(RuntimeEnvironment.getApplication());
            // This resolver is given no server reply for the literal, so the address must come
            // back without any HTTP query.
            assertEquals("127.0.0.1", dns.lookup("127.0.0.1").get(0).getHostAddress());
        } finally {
            server.shutdown();
        }
    }
}
