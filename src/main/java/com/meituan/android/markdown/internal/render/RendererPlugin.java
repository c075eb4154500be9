/*
 * Hooks the renderer into Markwon's build. Each plugin callback forwards its builder to the
 * matching package-private MarkdownRenderer method, which registers node visitors, span factories
 * and the link colour from the renderer's current state.
 */
package com.meituan.android.markdown.internal.render;

import android.support.annotation.NonNull;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.MarkwonSpansFactory;
import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.core.MarkwonTheme;

public final class RendererPlugin extends AbstractMarkwonPlugin {
    public final MarkdownRenderer renderer;

    public RendererPlugin(MarkdownRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void configureVisitor(@NonNull MarkwonVisitor.Builder builder) {
        renderer.configureVisitors(builder);
    }

    @Override
    public final void configureSpansFactory(@NonNull MarkwonSpansFactory.Builder builder) {
        renderer.configureSpansFactory(builder);
    }

    @Override
    public final void configureTheme(@NonNull MarkwonTheme.Builder builder) {
        renderer.configureLinkColor(builder);
    }
}
