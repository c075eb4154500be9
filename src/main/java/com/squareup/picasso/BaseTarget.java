/*
 * Do-nothing target base: the load, failure and clear callbacks are empty, and getSize answers at
 * once on the caller's thread. The target field is only held for other code.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.Target;

public class BaseTarget {
    public Target target;

    /**
     * Reports Integer.MIN_VALUE for both dimensions.
     */
    public void getSize(SizeReadyCallback sizeReadyCallback) {
        sizeReadyCallback.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    public void onBitmapLoaded(Bitmap bitmap) {
    }

    public void onLoadFailed(Exception e) {
    }

    public void onLoadCleared() {
    }
}
