package com.sankuai.meituan.mapsdk.mapcore.utils;

import android.graphics.Bitmap;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;

/**
 * Checks of render handles, positions and bitmaps.
 */
public final class MapUtils {
    /** The handle of an element the render engine does not hold. */
    public static final long INVALID_HANDLE = 0L;

    private MapUtils() {
    }

    public static boolean isValidHandle(long handle) {
        return handle != INVALID_HANDLE;
    }

    /** Latitude within [-90, 90], longitude within [-180, 180], neither NaN. */
    public static boolean isValidLatLng(LatLng latLng) {
        return latLng != null && latLng.latitude >= -90 && latLng.latitude <= 90
                && latLng.longitude >= -180 && latLng.longitude <= 180;
    }

    /** A null or recycled bitmap, or one without pixels, is empty. */
    public static boolean isEmpty(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled() || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0;
    }
}
