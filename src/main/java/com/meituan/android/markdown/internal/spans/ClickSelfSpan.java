/*
 * A Markwon link span whose click passes only the link string to a listener fixed at construction.
 * When the listener is null, LinkSpan's resolver handles the click with the widget.
 */
package com.meituan.android.markdown.internal.spans;

import android.view.View;

import com.meituan.android.markdown.api.LinkClickListener;

import io.noties.markwon.LinkResolver;
import io.noties.markwon.core.MarkwonTheme;
import io.noties.markwon.core.spans.LinkSpan;

/**
 * Link that goes to the view's LinkClickListener when one is set, else to Markwon's resolver.
 */
public class ClickSelfSpan extends LinkSpan {
    public final LinkClickListener listener;

    public ClickSelfSpan(MarkwonTheme theme, String link, LinkResolver resolver, LinkClickListener listener) {
        super(theme, link, resolver);
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onLinkClick(getLink());
        } else {
            super.onClick(widget);
        }
    }
}
