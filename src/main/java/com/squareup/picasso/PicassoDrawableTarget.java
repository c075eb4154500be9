package com.squareup.picasso;

import android.graphics.drawable.Drawable;

/**
 * Receives a drawable load. The size asked for is the image's own unless getSize says otherwise.
 */
public abstract class PicassoDrawableTarget {
    /** Original size of the image. */
    public static final int SIZE_ORIGINAL = Integer.MIN_VALUE;

    public void getSize(SizeReadyCallback sizeReadyCallback) {
        sizeReadyCallback.onSizeReady(SIZE_ORIGINAL, SIZE_ORIGINAL);
    }

    public void onLoadStarted(Drawable placeholder) {
    }

    public abstract void onResourceReady(PicassoDrawable drawable, Picasso.LoadedFrom loadedFrom);

    public void onLoadFailed(Exception exception, Drawable errorDrawable) {
    }
}
