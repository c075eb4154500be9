package com.sankuai.meituan.mapsdk.internal;

import android.text.TextUtils;

import com.sankuai.meituan.mapsdk.search.core.LatLngPoint;

/**
 * Reads the "lng,lat" location strings of search answers.
 */
public final class LocationParser {
    private LocationParser() {
    }

    /** Null for a missing or malformed location. */
    public static LatLngPoint parseLocation(String location) {
        if (TextUtils.isEmpty(location)) {
            return null;
        }
        String[] parts = location.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            return new LatLngPoint(Double.parseDouble(parts[1].trim()), Double.parseDouble(parts[0].trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
