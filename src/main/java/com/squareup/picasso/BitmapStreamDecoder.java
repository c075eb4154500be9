package com.squareup.picasso;

import android.graphics.Bitmap;

/**
 * decode takes no input; callers open and close any stream themselves.
 */
public interface BitmapStreamDecoder {
    Bitmap decode();
}
