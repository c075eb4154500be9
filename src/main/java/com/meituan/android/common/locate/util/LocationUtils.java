package com.meituan.android.common.locate.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.meituan.android.common.locate.provider.AppContext;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Settings and helpers of the location SDK: the host's channel and uuid, the app's
 * foreground state, fix checks and the location fingerprint (nearby Wi-Fi plus the last fix).
 */
public final class LocationUtils {
    public enum CHANNEL {
        MEITUAN,
        DIANPING
    }

    private static volatile CHANNEL channel = CHANNEL.MEITUAN;
    private static volatile String uuid = "";
    private static volatile boolean foreground;
    private static volatile String fingerprintCache;

    private LocationUtils() {
    }

    public static void setChannel(CHANNEL value) {
        channel = value;
    }

    public static CHANNEL getChannel() {
        return channel;
    }

    public static void setUuid(String value) {
        uuid = value == null ? "" : value;
    }

    public static String getUuid() {
        return uuid;
    }

    public static void onAppForeground() {
        foreground = true;
    }

    public static void onAppBackground() {
        foreground = false;
    }

    public static boolean isForeground() {
        return foreground;
    }

    /** A fix with a position inside the valid range that is not the 0,0 placeholder. */
    public static boolean isValidLatLon(Object value) {
        if (!(value instanceof Location)) {
            return false;
        }
        Location location = (Location) value;
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        if (Double.isNaN(lat) || Double.isNaN(lng) || (lat == 0 && lng == 0)) {
            return false;
        }
        return Math.abs(lat) <= 90 && Math.abs(lng) <= 180;
    }

    /** Great-circle distance in meters. */
    public static double meterDistanceBetweenPoints(double lat1, double lng1, double lat2, double lng2) {
        float[] result = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, result);
        return result[0];
    }

    /**
     * {"wifis":[{"bssid","ssid","level"}...], "location":{...}, "uuid", "ts"}; maxWifi &lt;= 0 takes
     * every scanned Wi-Fi.
     */
    public static String getLocationFingerprint(int maxWifi) {
        JSONObject json = new JSONObject();
        Context context = AppContext.getContext();
        try {
            JSONArray wifis = new JSONArray();
            if (context != null) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                List<ScanResult> results = wifiManager == null ? null : wifiManager.getScanResults();
                if (results != null) {
                    for (ScanResult result : results) {
                        if (maxWifi > 0 && wifis.length() >= maxWifi) {
                            break;
                        }
                        wifis.put(new JSONObject().put("bssid", result.BSSID).put("ssid", result.SSID).put("level", result.level));
                    }
                }
                Location last = lastKnown(context);
                if (last != null) {
                    json.put("location", LogUtils.locationToJson(last, System.currentTimeMillis()));
                }
            }
            json.put("wifis", wifis);
            json.put("uuid", uuid);
            json.put("ts", System.currentTimeMillis());
        } catch (Throwable e) {
            // missing permission or radio: the fingerprint holds what was read before
            LogUtils.logException(LocationUtils.class, e);
        }
        String fingerprint = json.toString();
        fingerprintCache = fingerprint;
        return fingerprint;
    }

    /** The last fingerprint built, or a new one. */
    public static String getLocationFingerprintCache() {
        String cached = fingerprintCache;
        return cached != null ? cached : getLocationFingerprint(-1);
    }

    /** Base64 of the gzipped fingerprint. */
    public static String getLocationFingerprintWithGzip() {
        return CompressUtils.encodeToBase64(CompressUtils.gzipString(getLocationFingerprint(-1)));
    }

    private static Location lastKnown(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : manager.getProviders(false)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                return null;
            }
        }
        return best;
    }
}
