package com.squareup.picasso;

/**
 * What of a loaded image goes to the disk cache: the source, the resized result, both, or nothing.
 */
public enum DiskCacheStrategy {
    ALL(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL),
    NONE(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE),
    SOURCE(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE),
    RESULT(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT);

    final com.bumptech.glide.load.engine.DiskCacheStrategy glide;

    DiskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy glide) {
        this.glide = glide;
    }
}
