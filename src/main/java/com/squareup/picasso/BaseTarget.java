package com.squareup.picasso;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.k;

public class BaseTarget {
    public k target;

    /**
     * Reports Integer.MIN_VALUE for both dimensions. The callback must be a RequestCreator$6$1, or
     * the cast throws.
     */
    public void getSize(SizeReadyCallback sizeReadyCallback) {
        ((RequestCreator$6$1) sizeReadyCallback).a(-2147483648, -2147483648);
    }

    public void onBitmapLoaded(Bitmap bitmap) {
    }

    public void onLoadFailed(Exception e) {
    }

    public void onLoadCleared() {
    }
}
