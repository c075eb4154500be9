package com.meituan.android.markdown.internal.stream;

/**
 * How refreshed text appears: all at once, or a batch of characters at a time.
 */
public enum StreamRenderAnimationType {
    NONE, SINGLE
}
