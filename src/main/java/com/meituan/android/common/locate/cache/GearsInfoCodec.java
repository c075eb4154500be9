package com.meituan.android.common.locate.cache;

import android.text.TextUtils;

import com.meituan.android.common.locate.MtLocation;

import org.json.JSONObject;

/**
 * Text form of a stored fix (JSON of its provider, position, accuracy, time and origin).
 */
public final class GearsInfoCodec {
    private GearsInfoCodec() {
    }

    public static String encode(MtLocation location) throws Exception {
        JSONObject json = new JSONObject();
        json.put("provider", location.getProvider());
        json.put("lat", location.getLatitude());
        json.put("lng", location.getLongitude());
        json.put("acc", (double) location.getAccuracy());
        json.put("time", location.getTime());
        json.put("alt", location.getAltitude());
        json.put("speed", (double) location.getSpeed());
        json.put("bearing", (double) location.getBearing());
        json.put("from", location.getFrom());
        json.put("coordType", location.getCoordinateType());
        return json.toString();
    }

    /** The stored fix, or null for empty or broken text. */
    public static MtLocation decode(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            MtLocation location = new MtLocation(json.optString("provider", "cache"));
            location.setLatitude(json.getDouble("lat"));
            location.setLongitude(json.getDouble("lng"));
            location.setAccuracy((float) json.optDouble("acc", 0));
            location.setTime(json.optLong("time"));
            location.setAltitude(json.optDouble("alt", 0));
            location.setSpeed((float) json.optDouble("speed", 0));
            location.setBearing((float) json.optDouble("bearing", 0));
            location.setFrom(json.optString("from", ""));
            location.setCoordinateType(json.optInt("coordType", 0));
            return location;
        } catch (Exception e) {
            return null;
        }
    }

    /** A reverse-geo record keeps for thirty days: addresses change slowly. */
    static final long GEO_RECORD_MAX_AGE = 30L * 24 * 60 * 60 * 1000;

    /** A Wi-Fi/cell record is overdue once older than the fast-gears filter age. */
    public static boolean isOverdueGears(long time) {
        long maxAge = com.meituan.android.common.locate.reporter.FastLocateConfig
                .getInstance(com.meituan.android.common.locate.provider.AppContext.getContext()).fastGearsFilterAge;
        return System.currentTimeMillis() - time > maxAge;
    }

    public static boolean isOverdueGeoRecord(long time) {
        return System.currentTimeMillis() - time > GEO_RECORD_MAX_AGE;
    }

    /**
     * A database row's texts back as an entry: the location (with its address extras) and the
     * Wi-Fi access points; an entry without Wi-Fi and cells is a reverse-geo (GPS_GEO) one. Null
     * when the location text is broken.
     */
    public static com.meituan.android.common.locate.model.GearsInfo decodeGearsInfo(String wifi, String cell, String loc) {
        MtLocation location = GearsInfoConverter.stringToLocation(loc);
        if (location == null) {
            return null;
        }
        com.meituan.android.common.locate.model.GearsInfo info = new com.meituan.android.common.locate.model.GearsInfo();
        info.setLocation(location);
        info.setGeohash(com.meituan.android.common.locate.model.Geohash.from(location.getLatitude(), location.getLongitude()).toBase32String());
        info.wifiGears.addAll(GearsInfoConverter.stringToWifis(wifi));
        if (!info.wifiGears.isEmpty()) {
            info.setType(com.meituan.android.common.locate.model.GearsInfo.GearsType.WIFI);
        } else if (!TextUtils.isEmpty(cell)) {
            info.setType(com.meituan.android.common.locate.model.GearsInfo.GearsType.CELL);
        } else {
            info.setType(com.meituan.android.common.locate.model.GearsInfo.GearsType.GPS_GEO);
        }
        return info;
    }
}
