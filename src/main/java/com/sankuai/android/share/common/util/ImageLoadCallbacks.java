package com.sankuai.android.share.common.util;

import android.graphics.Bitmap;

/** Callbacks of the share image loads. */
public final class ImageLoadCallbacks {
    private ImageLoadCallbacks() {
    }

    /** Told when an image of a share loaded (null when it failed). */
    public interface ImageLoadCallback {
        void onImageLoaded(Bitmap bitmap);
    }
}
