package com.squareup.picasso;

import android.graphics.Bitmap;

import java.io.InputStream;

/**
 * decode reads the bitmap from the given stream; callers open and close it themselves.
 */
public interface BitmapStreamDecoder {
    Bitmap decode(InputStream stream);
}
