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
}
