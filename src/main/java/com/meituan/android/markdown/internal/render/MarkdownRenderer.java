/*
 * Renders Markdown strings into styled Spanned text through a Markwon instance that setTheme
 * builds, first from the constructor with a default theme. Building Markwon runs RendererPlugin,
 * which calls back into configureVisitors, configureSpansFactory and configureLinkColor. Those
 * methods read the theme, span factory, render props and link listener held in this object's
 * fields. A change to the theme or the link listener therefore shows in the output only once
 * setTheme rebuilds the instance.
 */
package com.meituan.android.markdown.internal.render;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;

import com.meituan.android.markdown.api.LinkClickListener;
import com.meituan.android.markdown.theme.MarkdownTheme;
import com.meituan.android.markdown.theme.ThemeStyle;
import com.sankuai.android.jarvis.Jarvis;

import io.noties.markwon.Markwon;
import io.noties.markwon.MarkwonSpansFactory;
import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.core.MarkwonTheme;

import java.util.concurrent.ExecutorService;

import org.commonmark.node.BulletList;
import org.commonmark.node.Heading;
import org.commonmark.node.Link;
import org.commonmark.node.ListItem;
import org.commonmark.node.OrderedList;
import org.commonmark.node.Paragraph;
import org.commonmark.node.SoftLineBreak;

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

    public MarkdownRenderProps renderProps;

    public Markwon markwon;

    public MarkdownRenderer(Context context) {
        // 只持有 ApplicationContext
        this.context = context.getApplicationContext();
        executor = Jarvis.newSingleThreadExecutor("markdown_render");
        new Handler(Looper.getMainLooper());
        // Passing null makes setTheme install a default MarkdownTheme and build the first Markwon
        // instance, so render works right after construction.
        setTheme(null);
    }

    /**
     * Stops the single-thread executor, and the isShutdown check makes repeated calls harmless.
     */
    public void shutdown() {
        if (!executor.isShutdown()) {
            executor.shutdown();
        }
    }

    /**
     * Returns null instead of throwing when the input is null or no Markwon instance is present.
     */
    public Spanned render(String markdown) {
        return markdown != null && markwon != null ? markwon.toMarkdown(markdown) : null;
    }

    /**
     * 设置主题（为 null 时使用默认主题），并重新构建 Markwon 实例
     */
    public void setTheme(MarkdownTheme theme) {
        if (theme == null) {
            theme = new MarkdownTheme();
        }
        this.theme = theme;
        // The span factory and render props are replaced before building, because the plugin's
        // configure callbacks read these fields while the builder builds.
        spanFactory = new SpanFactory();
        renderProps = new MarkdownRenderProps(theme);

        Markwon.Builder builder = Markwon.builder(context);
        builder.usePlugin(new RendererPlugin(this));
        markwon = builder.build();
    }

    void configureVisitors(MarkwonVisitor.Builder builder) {
        builder.on(Paragraph.class, renderProps.paragraphVisitor());
        builder.on(Heading.class, renderProps.headingVisitor());
        builder.on(BulletList.class, renderProps.bulletListVisitor());
        builder.on(OrderedList.class, renderProps.orderedListVisitor());
        builder.on(SoftLineBreak.class, renderProps.softLineBreakVisitor());
    }

    void configureSpansFactory(MarkwonSpansFactory.Builder spansBuilder) {
        spansBuilder.setFactory(Paragraph.class, spanFactory.paragraphSpans(theme));
        spansBuilder.setFactory(Heading.class, spanFactory.headingSpans(theme));
        spansBuilder.setFactory(ListItem.class, spanFactory.listItemSpans(theme));
        // The current link listener is captured here, so a setConfig call made after the last
        // setTheme does not reach link spans until the next setTheme.
        spansBuilder.setFactory(Link.class, spanFactory.linkSpans(config));
    }

    void configureLinkColor(MarkwonTheme.Builder builder) {
        if (theme != null) {
            ThemeStyle linkStyle = theme.getStyle(MarkdownTheme.MarkdownTag.LINK);
            // Without a LINK style, the builder keeps Markwon's default link colour.
            if (linkStyle != null) {
                builder.linkColor(linkStyle.textColor);
            }
        }
    }

    public void setConfig(LinkClickListener config) {
        this.config = config;
    }
}
