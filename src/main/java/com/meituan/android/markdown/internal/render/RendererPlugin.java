package com.meituan.android.markdown.internal.render;

import android.support.annotation.NonNull;

import io.noties.markwon.core.p;
import io.noties.markwon.j;
import io.noties.markwon.l;
import io.noties.markwon.o;

/**
 * Forwards each configuration hook to the renderer, so visitor, span and link-colour setup all
 * read that renderer's current fields.
 */
public final class RendererPlugin extends io.noties.markwon.a {
    public final MarkdownRenderer renderer;

    public RendererPlugin(MarkdownRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void c(@NonNull l.b builder) {
        renderer.configureVisitors((o.a) builder);
    }

    @Override
    public final void d(@NonNull j.a builder) {
        renderer.configureSpansFactory(builder);
    }

    @Override
    public final void i(@NonNull p.a builder) {
        renderer.configureLinkColor(builder);
    }
}
