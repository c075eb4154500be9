package com.meituan.android.markdown.api;

/**
 * Told the new height (px) whenever the rendered text's height changes.
 */
public interface HeightChangeCallback {
    void onHeightChanged(int height);
}
