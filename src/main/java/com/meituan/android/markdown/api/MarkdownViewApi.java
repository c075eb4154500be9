/*
 * Setters a host uses to give text to a markdown view and to tune how streamed text is revealed:
 * batch size, interval in milliseconds, animation and theme.
 */
package com.meituan.android.markdown.api;

import com.meituan.android.markdown.internal.stream.StreamRenderAnimationType;
import com.meituan.android.markdown.theme.MarkdownTheme;

/**
 * What a host view (MSI/MSC) sets on a markdown view.
 */
public interface MarkdownViewApi {
    void setContent(CharSequence content);

    void setStreamAnimationType(StreamRenderAnimationType type);

    void setStreamRenderSingleBatchSize(int size);

    void setStreamRenderSingleBatchInterval(int intervalInMs);

    void setCustomMarkdownTheme(MarkdownTheme theme);
}
