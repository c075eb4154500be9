/*
 * Static builders of BitmapDescriptor: either a generated solid-colour image or a wrapper around a
 * bitmap the caller already has.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Builds marker images.
 */
public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /** The default marker: a plain red 24 x 36 pin. */
    public static BitmapDescriptor defaultMarker() {
        // ARGB_8888 uses 4 bytes per pixel, so this image takes 24 * 36 * 4 = 3456 bytes.
        Bitmap bitmap = Bitmap.createBitmap(24, 36, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0xE5, 0x39, 0x35));
        return new BitmapDescriptor(bitmap);
    }

    /**
     * The bitmap is wrapped as given, without a copy or a null check.
     */
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }
}
