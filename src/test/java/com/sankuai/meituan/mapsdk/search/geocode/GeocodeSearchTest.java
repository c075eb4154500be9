/*
 * Tests the geocode search client against a local MockWebServer. Each test points the client's
 * base URL at the server, queues canned replies, and checks both the request the client sent and
 * how the reply was parsed. The synchronous path is checked for its path, its query parameters and
 * its parsed fields, and for turning a non-zero JSON status into an exception. The asynchronous
 * path is checked for how an HTTP error reaches the listener through the main looper. A last test
 * covers Gson parsing of a location string on its own.
 */
package com.sankuai.meituan.mapsdk.search.geocode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sankuai.meituan.mapsdk.internal.HostConfig;
import com.sankuai.meituan.mapsdk.search.core.LatLngPoint;
import com.sankuai.meituan.mapsdk.search.core.MTMapException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(org.robolectric.RobolectricTestRunner.class)
@Config(application = Application.class)
public class GeocodeSearchTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // HostConfig is static, so each test sets it only after the server has started and got its
        // port. Without this line the client would call whatever host was set before.
        HostConfig.setBaseUrl(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Shared by both server tests. The point is built latitude first, and two show fields are
     * asked for.
     */
    private static ReGeocodeQuery query() {
        return new ReGeocodeQuery("key1", new LatLngPoint(39.9, 116.4))
                .setShowFields(ReGeocodeQuery.ShowField.BASE, ReGeocodeQuery.ShowField.MT_FRONT_CITY);
    }

    @Test
    public void reverseGeocodeAsksServerAndParsesAddress() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":0,\"regeocode\":[{\"formatted_address\":\"A road 1\","
                + "\"province\":\"P\",\"city\":\"C\",\"district\":\"D\",\"mt_front_city_id\":\"10\"}]}"));
        ReGeocodeResult result = new GeocodeSearch(RuntimeEnvironment.getApplication()).getReGeocode(query());

        // takeRequest waits at most five seconds and returns null on timeout, so a request that
        // never came makes the next line throw.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/v1/regeo", request.getRequestUrl().encodedPath());
        // The point was built as latitude 39.9 and longitude 116.4, yet the server sees
        // "116.4,39.9". The client therefore writes longitude first.
        assertEquals("116.4,39.9", request.getRequestUrl().queryParameter("location"));
        // The two show fields are joined with a pipe in the order given, each in lower case.
        assertEquals("base|mt_front_city", request.getRequestUrl().queryParameter("show_fields"));
        ReGeocode first = result.getReGeocodes().get(0);
        assertEquals("A road 1", first.getAddress());
        assertEquals("C", first.getCity());
        assertEquals("10", first.getMtFrontCityId());
    }

    @Test
    public void serverStatusBecomesExceptionAndAsyncCode() throws Exception {
        // This reply is HTTP 200 with status 403 in the body. The error therefore comes from the
        // JSON status, and that value becomes the exception's error code.
        server.enqueue(new MockResponse().setBody("{\"status\":403,\"info\":\"bad key\"}"));
        GeocodeSearch search = new GeocodeSearch(RuntimeEnvironment.getApplication());
        try {
            search.getReGeocode(query());
            fail();
        } catch (MTMapException e) {
            assertEquals(403, e.getErrorCode());
        }

        // The second call gets a bare HTTP 500 with no body.
        server.enqueue(new MockResponse().setResponseCode(500));
        // MIN_VALUE marks that the listener has not run yet. The one-element arrays let the
        // anonymous listener write back to these locals.
        final int[] code = {Integer.MIN_VALUE};
        // This starts non-null, so the null check at the end proves the listener passed null, not
        // merely that it never ran.
        final ReGeocodeResult[] got = {new ReGeocodeResult()};
        search.setOnSearchListener(new GeocodeSearch.OnSearchListener() {
            @Override
            public void onGeocodeSearched(GeocodeQuery geocodeQuery, GeocodeResult geocodeResult, int c) {
            }

            @Override
            public void onReGeocodeSearched(ReGeocodeQuery reGeocodeQuery, ReGeocodeResult reGeocodeResult, int c) {
                code[0] = c;
                got[0] = reGeocodeResult;
            }
        });
        search.getReGeocodeAsync(query());
        // Each takeRequest blocks at most five seconds and returns null if nothing came, so these
        // two calls only give the client time to send its requests.
        server.takeRequest(5, TimeUnit.SECONDS);
        server.takeRequest(5, TimeUnit.SECONDS);
        // Polls at most 50 times, 20 ms apart, running queued main-looper work on each pass in
        // case the listener's call is posted there.
        for (int i = 0; i < 50 && code[0] == Integer.MIN_VALUE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(500, code[0]);
        // A failed async call hands the listener the HTTP code as its result code, together with a
        // null result.
        assertNull(got[0]);
    }

    @Test
    public void geocodeLocationStringIsLngLat() {
        // No server is involved: Gson reads the string as "lng,lat", so 116.4 has to come back as
        // the longitude.
        Geocode geocode = new com.google.gson.Gson().fromJson("{\"location\":\"116.4,39.9\"}", Geocode.class);
        assertEquals(39.9, geocode.getLocation().getLatitude(), 1e-9);
        assertEquals(116.4, geocode.getLocation().getLongitude(), 1e-9);
    }
}
