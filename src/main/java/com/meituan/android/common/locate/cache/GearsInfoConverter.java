/*
 * Converts a gears entry's Wi-Fi list, cells and location to the texts a database row holds, and
 * reads the Wi-Fi and location texts back. Lists are joined as comma-separated fields with ';'
 * between items. The location text is GearsInfoCodec's JSON with an added "extras" object. Reading
 * that text back first decodes the fix through the codec, then rebuilds its extras bundle and,
 * when address keys are present, its MTAddress. Parse failures are absorbed: broken Wi-Fi items
 * are skipped and unreadable extras leave the decoded fix as it is.
 */
package com.meituan.android.common.locate.cache;

import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.model.GearsInfo;
import com.meituan.android.common.locate.model.MTCellInfo;
import com.meituan.android.common.locate.util.LocationUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Texts of a gears entry as the database stores them: Wi-Fi as "mac,signal;...", cells as
 * "radio,mcc,mnc,lac,cid;...", and the location as GearsInfoCodec's JSON plus its string extras
 * (the reverse-geo address) under "extras".
 */
public final class GearsInfoConverter {
    private GearsInfoConverter() {
    }

    /**
     * No separator goes before the first item. For example, gears (123, -60) and (456, -70) give
     * "123,-60;456,-70", and an empty list gives "".
     */
    public static String wifiToString(GearsInfo info) {
        StringBuilder builder = new StringBuilder();
        for (GearsInfo.WifiGear gear : info.wifiGears) {
            if (builder.length() > 0) {
                builder.append(';');
            }
            builder.append(gear.mac).append(',').append(gear.signal);
        }
        return builder.toString();
    }

    /**
     * Each cell's five fields are joined with ',' in the order radio, mcc, mnc, lac, cid. Cells
     * are separated by ';'.
     */
    public static String cellToString(GearsInfo info) {
        StringBuilder builder = new StringBuilder();
        for (MTCellInfo cell : info.cells) {
            if (builder.length() > 0) {
                builder.append(';');
            }
            builder.append(cell.radioType).append(',').append(cell.mcc).append(',').append(cell.mnc)
                    .append(',').append(cell.lac).append(',').append(cell.cid);
        }
        return builder.toString();
    }

    /**
     * This is the inverse of wifiToString, and it never returns null. Empty or null text yields an
     * empty list.
     */
    public static List<GearsInfo.WifiGear> stringToWifis(String text) {
        List<GearsInfo.WifiGear> gears = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return gears;
        }
        for (String item : text.split(";")) {
            String[] parts = item.split(",");
            // Items without exactly two fields are dropped, as are items whose fields are not
            // numbers. For example, "123,-60;bad;456" gives only the gear (123, -60).
            if (parts.length == 2) {
                try {
                    gears.add(new GearsInfo.WifiGear(Long.parseLong(parts[0]), Integer.parseInt(parts[1])));
                } catch (NumberFormatException e) {
                    // a broken item is skipped
                }
            }
        }
        return gears;
    }

    /**
     * The extras are stored as one nested JSON object. Any exception raised while building the
     * JSON propagates to the caller.
     */
    public static String locationToString(MtLocation location) throws Exception {
        JSONObject json = new JSONObject(GearsInfoCodec.encode(location));
        Bundle extras = location.getExtras();
        if (extras != null) {
            JSONObject extraJson = new JSONObject();
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                // Only String, Number and Boolean extras are kept; values of other types are
                // dropped silently.
                if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                    extraJson.put(key, value);
                }
            }
            json.put("extras", extraJson);
        }
        return json.toString();
    }

    /** The location back with its string extras; the address is rebuilt from them. */
    public static MtLocation stringToLocation(String text) {
        // A null result means the text is empty or lacks a readable lat/lng, and no extras are
        // attempted.
        MtLocation location = GearsInfoCodec.decode(text);
        if (location == null) {
            return null;
        }
        try {
            // The text is parsed a second time because the codec ignores the "extras" key.
            JSONObject extraJson = new JSONObject(text).optJSONObject("extras");
            if (extraJson != null) {
                Bundle extras = new Bundle();
                JSONArray names = extraJson.names();
                for (int i = 0; names != null && i < names.length(); i++) {
                    String key = names.getString(i);
                    Object value = extraJson.get(key);
                    // org.json hands back whole numbers that fit in an int as Integer. An extra
                    // stored as a small long therefore returns through putInt. Fractional numbers
                    // become doubles.
                    if (value instanceof String) {
                        extras.putString(key, (String) value);
                    } else if (value instanceof Integer) {
                        extras.putInt(key, (Integer) value);
                    } else if (value instanceof Long) {
                        extras.putLong(key, (Long) value);
                    } else if (value instanceof Number) {
                        extras.putDouble(key, ((Number) value).doubleValue());
                    } else if (value instanceof Boolean) {
                        extras.putBoolean(key, (Boolean) value);
                    }
                }
                // This receives the stored openCityStr, or "" when that key is absent.
                LocationUtils.putOpenCityInfo(extras.getString("openCityStr", ""), extras);
                location.setExtras(extras);
                // The address is rebuilt only when a country or city key exists. Any missing
                // fields become "".
                if (extras.containsKey("country") || extras.containsKey("city")) {
                    location.setMtAddress(new com.meituan.android.common.locate.model.MTAddress(extras.getString("country", ""),
                            extras.getString("province", ""), extras.getString("city", ""), extras.getString("district", ""),
                            extras.getString("detail", ""), extras.getString("address", ""), extras.getString("towncode", ""),
                            extras.getString("township", ""), ""));
                }
            }
        } catch (Exception e) {
            // a location without readable extras stays as decoded
        }
        return location;
    }
}
