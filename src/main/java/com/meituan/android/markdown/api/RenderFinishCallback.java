package com.meituan.android.markdown.api;

/**
 * Told when the whole text is shown.
 */
public interface RenderFinishCallback {
    void onRenderFinished();
}
