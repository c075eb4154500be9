/*
 * Holds a target k; onStart and onResourceReady do nothing.
 */
package com.squareup.picasso;

import com.bumptech.glide.request.target.k;

public class PicassoGifDrawableTarget {
    public k target;

    public void onStart() {
    }

    public void onResourceReady(PicassoGifDrawable picassoGifDrawable) {
    }
}
