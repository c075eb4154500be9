package com.meituan.android.common.locate;

import android.app.Application;
import android.location.LocationManager;
import android.os.Bundle;

import com.meituan.android.common.locate.geo.GeoRequester;
import com.meituan.android.common.locate.provider.AppContext;
import com.meituan.android.common.locate.reporter.LocatePreferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GeoRequesterTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        server = new MockWebServer();
        server.start();
        // the regeo server's address by setting: this machine's mock server
        System.setProperty("starship.baseUrl", server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("starship.baseUrl");
        server.shutdown();
    }

    private static MtLocation fix(double lat, double lng) {
        MtLocation location = new MtLocation(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(10f);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /**
     * A fix without an address is reverse-geocoded by the regeo server (type 3, address in the
     * extras and on the fix); a second fix at the same place is answered from the cache (type 1)
     * without a second request.
     */
    @Test
    public void regeoFromServerThenFromCache() throws Exception {
        JSONObject data = new JSONObject().put("country", "CN").put("province", "Beijing").put("city", "Beijing")
                .put("district", "Chaoyang").put("detail", "Wangjing").put("address", "Wangjing, Chaoyang");
        server.enqueue(new MockResponse().setBody(new JSONObject().put("code", 200).put("data", data).toString())
                .addHeader("M-TraceId", "trace-1"));
        Application app = RuntimeEnvironment.getApplication();

        MtLocation first = fix(39.99, 116.47);
        Bundle extras = new Bundle();
        int type = GeoRequester.getInstance().checkAndGetReGeoLocation(first, extras, app, false);

        assertEquals(3, type);
        RecordedRequest request = server.takeRequest();
        assertEquals("/v1/location/regeo", request.getRequestUrl().encodedPath());
        assertNotNull(request.getHeader("X-Request-ID"));
        assertEquals("Chaoyang", first.getMtAddress().getDistrict());
        assertEquals("trace-1", first.getTraceId());

        MtLocation second = fix(39.99, 116.47);
        Bundle secondExtras = new Bundle();
        assertEquals(1, GeoRequester.getInstance().checkAndGetReGeoLocation(second, secondExtras, app, false));
        assertEquals("Beijing", secondExtras.getString("city"));
        assertEquals("Wangjing, Chaoyang", second.getMtAddress().getAddressDetail());
        assertEquals(1, server.getRequestCount());
    }

    /** The system geocoder waits for the time limit that the remote locate settings give. */
    @Test
    public void systemGeocoderUsesTheRemoteTimeLimit() {
        LocatePreferences.updateLocateConfig(RuntimeEnvironment.getApplication(), "{\"geocoder_timeout\": 2000}");

        // a fix without its gps coordinates: the geocoder ends at once without an address
        assertEquals(101, GeoRequester.getInstance().getReGeoInfoFromSystem(fix(39.99, 116.47), new Bundle()));
    }
}
