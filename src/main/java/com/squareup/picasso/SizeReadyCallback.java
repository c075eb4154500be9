package com.squareup.picasso;

/**
 * Told the size (px) a target wants its image in.
 */
public interface SizeReadyCallback {
    void a(int width, int height);
}
