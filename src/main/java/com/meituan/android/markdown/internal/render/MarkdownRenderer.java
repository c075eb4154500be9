package com.meituan.android.markdown.internal.render;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;

import com.meituan.android.markdown.api.LinkClickListener;
import com.meituan.android.markdown.theme.MarkdownTheme;
import com.meituan.android.markdown.theme.ThemeStyle;
import com.sankuai.android.jarvis.Jarvis;

import io.noties.markwon.core.p;
import io.noties.markwon.e;
import io.noties.markwon.f;
import io.noties.markwon.h;
import io.noties.markwon.j;
import io.noties.markwon.k;
import io.noties.markwon.o;

import java.util.concurrent.ExecutorService;

import org.commonmark.node.i;
import org.commonmark.node.s;
import org.commonmark.node.t;
import org.commonmark.node.u;

/**
 * 整个库的核心类，提供 Markdown 渲染功能
 */
public final class MarkdownRenderer {

    public Context context;

    //线程池
    public ExecutorService executor;

    public MarkdownTheme theme;

    public LinkClickListener config;

    public SpanFactory spanFactory;

    public BaseCameraMode renderProps;

    public h markwon;

    public MarkdownRenderer(Context context) {
        // 只持有 ApplicationContext
        this.context = context.getApplicationContext();
        // A single worker thread. shutdown() stops it, and nothing in this class creates a new
        // one.
        executor = Jarvis.newSingleThreadExecutor("markdown_render");
        new Handler(Looper.getMainLooper());
        // Builds the default theme and the first Markwon instance, so render() works right after
        // construction.
        setTheme(null);
    }

    public void shutdown() {
        // The guard makes repeated shutdown() calls harmless.
        if (!executor.isShutdown()) {
            executor.shutdown();
        }
    }

    public Spanned render(String markdown) {
        // Gives null, not an empty Spanned, for null input or when no Markwon instance exists.
        return markdown != null && markwon != null ? markwon.b(markdown) : null;
    }

    /**
     * 设置主题（为 null 时使用默认主题），并重新构建 Markwon 实例
     */
    public void setTheme(MarkdownTheme theme) {
        if (theme == null) {
            theme = new MarkdownTheme();
        }
        // These fields are assigned before the plugin is created, because the configure methods
        // read theme, spanFactory, renderProps and config from this object.
        this.theme = theme;
        spanFactory = new SpanFactory();
        renderProps = new BaseCameraMode(theme);

        f builder = (f) e.a(context);
        builder.b(new RendererPlugin(this));
        markwon = (h) builder.a();
    }

    void configureVisitors(o.a builder) {
        builder.a(t.class, renderProps.paragraphVisitor());
        builder.a(i.class, renderProps.headingVisitor());
        builder.a(org.commonmark.node.c.class, renderProps.bulletListVisitor());
        builder.a(s.class, renderProps.orderedListVisitor());
        builder.a(u.class, renderProps.softLineBreakVisitor());
    }

    void configureSpansFactory(j.a builder) {
        k.a spansBuilder = (k.a) builder;
        spansBuilder.a(t.class, spanFactory.paragraphSpans(theme));
        spansBuilder.a(org.commonmark.node.i.class, spanFactory.headingSpans(theme));
        spansBuilder.a(org.commonmark.node.q.class, spanFactory.listItemSpans(theme));
        // linkSpans keeps the listener passed here. A later setConfig() only changes the field,
        // not this captured value, until setTheme() rebuilds.
        spansBuilder.a(org.commonmark.node.n.class, spanFactory.linkSpans(config));
    }

    void configureLinkColor(p.a builder) {
        if (theme != null) {
            ThemeStyle linkStyle = theme.getStyle(MarkdownTheme.MarkdownTag.LINK);
            if (linkStyle != null) {
                // Without a theme or a LINK style, the builder's own link colour is left
                // unchanged.
                builder.a = linkStyle.textColor;
            }
        }
    }

    public void setConfig(LinkClickListener config) {
        this.config = config;
    }
}
