package com.squareup.picasso;

/**
 * Told the size (px) a target wants its image in.
 */
public interface SizeReadyCallback {
    void onSizeReady(int width, int height);
}
