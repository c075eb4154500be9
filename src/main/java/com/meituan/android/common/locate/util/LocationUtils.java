package com.meituan.android.common.locate.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.meituan.android.common.locate.provider.AppContext;
import com.sankuai.meituan.mapsdk.outlinecore.util.CoordTransform;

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

    /** The host's uuid, also handed to DeviceInfo for the locate requests. */
    public static void setUuid(String value) {
        uuid = value == null ? "" : value;
        com.meituan.android.common.locate.provider.DeviceInfo.setUuid(uuid);
    }

    public static String getUuid() {
        return uuid;
    }

    /** The signed-in user's id; the host app hands none to the location SDK, so "". */
    public static String getUserId() {
        return "";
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
     * {"wifi_towers":[{"bssid","ssid","rssi","connected"}...], "location":{...}, "uuid", "ts"};
     * maxWifi &lt;= 0 takes every scanned Wi-Fi.
     */
    public static String getLocationFingerprint(int maxWifi) {
        JSONObject json = new JSONObject();
        Context context = AppContext.getContext();
        // a fresh Wi-Fi scan for the next fingerprint (throttled by the refresh interval)
        com.meituan.android.common.locate.provider.FingerprintRefreshProvider.getInstance().requestScan();
        try {
            JSONArray wifis = new JSONArray();
            if (context != null) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                List<ScanResult> results = wifiManager == null ? null : wifiManager.getScanResults();
                WifiInfo connection = wifiManager == null ? null : wifiManager.getConnectionInfo();
                String connected = connection == null ? null : connection.getBSSID();
                if (results != null) {
                    for (ScanResult result : results) {
                        if (maxWifi > 0 && wifis.length() >= maxWifi) {
                            break;
                        }
                        wifis.put(new JSONObject().put("bssid", result.BSSID).put("ssid", result.SSID).put("rssi", result.level)
                                .put("connected", result.BSSID != null && result.BSSID.equals(connected)));
                    }
                }
                Location last = lastKnown(context);
                if (last != null) {
                    json.put("location", LogUtils.locationToJson(last, System.currentTimeMillis()));
                }
            }
            json.put("wifi_towers", wifis);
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

    /** The newest of the providers' last known fixes; null when none or denied. */
    public static Location lastKnown(Context context) {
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

    /**
     * WGS-84 {lat, lng} to GCJ-02 {lat, lng}; points outside the mainland box come back unchanged.
     */
    public static double[] transformLatLng(double[] latLng) {
        double lat = latLng[0];
        double lng = latLng[1];
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new double[]{lat, lng};
        }
        double[] lngLat = CoordTransform.transform(lng, lat);
        return new double[]{lngLat[1], lngLat[0]};
    }

    /** Gives a fix without a time the current time and clears a negative accuracy. */
    public static void normalizeLocation(Location location) {
        if (location == null) {
            return;
        }
        if (location.getTime() <= 0) {
            location.setTime(System.currentTimeMillis());
        }
        if (location.getAccuracy() < 0) {
            location.setAccuracy(0);
        }
    }

    /** The tag a fix is cached under: its provider and source ("from"). */
    public static String getLocationTag(com.meituan.android.common.locate.MtLocation location) {
        if (location == null) {
            return "";
        }
        if (!TextUtils.isEmpty(location.getLocationTag())) {
            return location.getLocationTag();
        }
        return location.getProvider() + "_" + (location.getFrom() == null ? "" : location.getFrom());
    }

    /**
     * Puts the open-city JSON ({"mtId","dpId","name","dpName"...}) into the extras as "cityid_mt",
     * "cityid_dp", "city_name" and "dpName"; an empty or malformed text puts nothing.
     */
    public static void putOpenCityInfo(String openCityStr, Bundle extras) {
        if (TextUtils.isEmpty(openCityStr) || extras == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(openCityStr);
            if (json.has("mtId")) {
                extras.putLong("cityid_mt", json.optLong("mtId", -1));
            }
            if (json.has("dpId")) {
                extras.putLong("cityid_dp", json.optLong("dpId", -1));
            }
            if (json.has("name")) {
                extras.putString("city_name", json.optString("name"));
            }
            if (json.has("dpName")) {
                extras.putString("dpName", json.optString("dpName"));
            }
        } catch (Exception e) {
            LogUtils.log("putOpenCityInfo exception: " + e.getMessage());
        }
    }

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    /** The network type's name ("WIFI", "MOBILE"...), or "none". */
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info == null || !info.isConnected() ? "none" : info.getTypeName();
        } catch (Exception e) {
            return "none";
        }
    }

    /** The body of a locate request: the gzip of its UTF-8 text. */
    public static byte[] toRequestBytes(String text) {
        return CompressUtils.gzipString(text == null ? "" : text);
    }

    public static void log(String message) {
        LogUtils.log(message);
    }

    public static void log(JSONObject json) {
        LogUtils.log(json == null ? "null" : json.toString());
    }

    /** The device language as "zh-CN". */
    public static String getLanguage() {
        java.util.Locale locale = java.util.Locale.getDefault();
        return TextUtils.isEmpty(locale.getCountry()) ? locale.getLanguage() : locale.getLanguage() + "-" + locale.getCountry();
    }
}
