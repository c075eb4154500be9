package com.sankuai.meituan.mapsdk.maps.model;

import android.graphics.Bitmap;

/**
 * An image for a marker or an overlay, as the map draws it.
 */
public class BitmapDescriptor {
    public final Bitmap bitmap;

    public BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
