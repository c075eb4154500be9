package com.sankuai.meituan.mapsdk.maps;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;

/**
 * Builds camera updates.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    /** Moves the center to the position and keeps the zoom. */
    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, Float.NaN);
    }
}
