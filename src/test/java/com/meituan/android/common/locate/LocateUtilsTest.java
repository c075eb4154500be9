/*
 * Tests the location fingerprint and geohash helpers using a shadowed Wi-Fi scan and fixed
 * coordinates. The fingerprint test sets the shared AppContext and two scan results. It then
 * checks the JSON wifi_towers list, the cap on it, and that the gzip form, once Base64-decoded and
 * inflated, holds the same scan. The geohash test checks a known cell string and that north then
 * south, or east then west, returns the same cell. It also checks the lat/lon validity test.
 */
package com.meituan.android.common.locate;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.util.Base64;

import com.meituan.android.common.locate.model.Geohash;
import com.meituan.android.common.locate.provider.AppContext;
import com.meituan.android.common.locate.util.LocationUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocateUtilsTest {
    /**
     * Builds a scan result whose SSID is derived from the level; for example, -40 gives net--40.
     */
    private static ScanResult wifi(String bssid, int level) {
        ScanResult result = new ScanResult();
        result.BSSID = bssid;
        result.SSID = "net-" + level;
        result.level = level;
        return result;
    }

    /** The fingerprint lists the scanned Wi-Fi (capped) and its gzip form decodes to the same scan. */
    @Test
    public void fingerprintCarriesScanAndGzipsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifiManager).setScanResults(Arrays.asList(wifi("aa:bb:cc:00:00:01", -40), wifi("aa:bb:cc:00:00:02", -70)));

        // A cap of -1 lists both scanned networks, and the -40 entry, which is first in the scan,
        // is first in the list.
        JSONObject all = new JSONObject(LocationUtils.getLocationFingerprint(-1));
        assertEquals(2, all.getJSONArray("wifi_towers").length());
        assertEquals("aa:bb:cc:00:00:01", all.getJSONArray("wifi_towers").getJSONObject(0).getString("bssid"));
        // A cap of 1 keeps a single entry.
        assertEquals(1, new JSONObject(LocationUtils.getLocationFingerprint(1)).getJSONArray("wifi_towers").length());

        // The gzip form is Base64 text decoded with flags 0, the DEFAULT mode, and then gunzipped.
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(LocationUtils.getLocationFingerprintWithGzip(), 0)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        // Copies the inflated bytes until read signals the end of the stream.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        assertEquals(2, new JSONObject(out.toString("UTF-8")).getJSONArray("wifi_towers").length());
    }

    /** Geohash cells and their neighbours, and the fix check. */
    @Test
    public void geohashAndFixChecks() {
        // Precision 11 gives an 11-character base32 string.
        Geohash cell = Geohash.from(57.64911, 10.40744, 11);
        assertEquals("u4pruydqqvj", cell.toBase32String());
        assertEquals(cell, cell.getNorthernGeoHash().getSouthernGeoHash());
        assertEquals(cell, cell.getEasternGeoHash().getWesternGeoHash());
        // A neighbour cell must not compare equal to the cell itself.
        assertFalse(cell.equals(cell.getNorthernGeoHash()));

        // A new Location has latitude and longitude 0, which the check rejects.
        Location zero = new Location("gps");
        assertFalse(LocationUtils.isValidLatLon(zero));
        Location fix = new Location("gps");
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        // The check accepts an MtLocation built from a plain Location with nonzero coordinates.
        assertTrue(LocationUtils.isValidLatLon(new MtLocation(fix)));
    }
}
