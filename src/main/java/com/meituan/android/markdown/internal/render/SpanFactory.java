/*
 * Supplies Markwon span factories for headings, links, list items and paragraphs. Each factory
 * method returns an anonymous factory that captures a theme or a link listener. When Markwon
 * renders a node it calls getSpans, which reads that node's render props (heading level, list item
 * type and number, link destination or a custom tag), picks ThemeStyle entries from the theme and
 * returns the spans to apply. Block nodes get a layout span paired with a TextStyleSpan that
 * carries the same style.
 */
package com.meituan.android.markdown.internal.render;

import android.support.annotation.NonNull;

import com.meituan.android.markdown.api.LinkClickListener;
import com.meituan.android.markdown.internal.spans.BulletListSpan;
import com.meituan.android.markdown.internal.spans.ClickSelfSpan;
import com.meituan.android.markdown.internal.spans.HeadingSpan;
import com.meituan.android.markdown.internal.spans.OrderedListSpan;
import com.meituan.android.markdown.internal.spans.ParagraphStyleSpan;
import com.meituan.android.markdown.internal.spans.TextStyleSpan;
import com.meituan.android.markdown.theme.MarkdownTheme;
import com.meituan.android.markdown.theme.ThemeStyle;

import io.noties.markwon.core.CoreProps;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;

import java.util.ArrayList;
import java.util.List;

/**
 * 工厂方法类  用于创建Markdown里面的各式Spans
 */
public final class SpanFactory {

    public SpanFactory() {
    }

    public io.noties.markwon.SpanFactory headingSpans(final MarkdownTheme theme) {
        return new io.noties.markwon.SpanFactory() {
            @Override
            public Object getSpans(@NonNull MarkwonConfiguration visitor, @NonNull RenderProps node) {
                // require fails if Markwon did not set the level, and getHeadingStyle maps the
                // level to a style.
                int headingLevel = CoreProps.HEADING_LEVEL.require(node);
                ThemeStyle headingStyle = getHeadingStyle(theme, headingLevel);
                return createSpans(visitor, headingLevel, headingStyle);
            }
        };
    }

    public io.noties.markwon.SpanFactory linkSpans(final LinkClickListener linkListener) {
        return new io.noties.markwon.SpanFactory() {
            @Override
            public Object getSpans(@NonNull MarkwonConfiguration visitor, @NonNull RenderProps node) {
                return createLinkSpan(visitor, node, linkListener);
            }
        };
    }

    public io.noties.markwon.SpanFactory listItemSpans(final MarkdownTheme theme) {
        return new io.noties.markwon.SpanFactory() {
            @Override
            public Object getSpans(@NonNull MarkwonConfiguration visitor, @NonNull RenderProps node) {
                CoreProps.ListItemType type = CoreProps.LIST_ITEM_TYPE.require(node);
                // Bullet items need no number, while every other item type is treated as ordered
                // and must carry ORDERED_LIST_ITEM_NUMBER.
                if (type == CoreProps.ListItemType.BULLET) {
                    return createBulletListSpans(theme);
                }
                int number = CoreProps.ORDERED_LIST_ITEM_NUMBER.require(node);
                return createOrderListSpans(visitor, theme, number);
            }
        };
    }

    public io.noties.markwon.SpanFactory paragraphSpans(final MarkdownTheme theme) {
        return new io.noties.markwon.SpanFactory() {
            @Override
            public Object getSpans(@NonNull MarkwonConfiguration visitor, @NonNull RenderProps node) {
                // A paragraph tagged under MarkdownRenderProps.tagKey gets its tag's style merged with
                // the paragraph style. An untagged one gets the plain PARAGRAPH style.
                MarkdownTheme.MarkdownTag tag = node.get(MarkdownRenderProps.tagKey);
                if (tag != null) {
                    ThemeStyle style = theme.getStyle(tag);
                    style = mergeStyle(theme, style);
                    return createSpans(style);
                }
                return createSpans(theme.getStyle(MarkdownTheme.MarkdownTag.PARAGRAPH));
            }
        };
    }

    /**
     * Builds the marker span and the text span for one ordered item, both from the same
     * ORDERED_LIST style object after its text colour is set.
     */
    private static Object[] createOrderListSpans(MarkwonConfiguration visitor, MarkdownTheme theme, int orderItemNumber) {
        ThemeStyle paragraphStyle = theme.getStyle(MarkdownTheme.MarkdownTag.PARAGRAPH);
        ThemeStyle listStyle = theme.getStyle(MarkdownTheme.MarkdownTag.ORDERED_LIST);
        // 列表项沿用段落的文字颜色
        listStyle.textColor = paragraphStyle.textColor;
        // The marker text is the item number plus a dot, so item 3 is labelled "3.".
        String number = orderItemNumber + ".";
        return new Object[]{new OrderedListSpan(visitor.theme(), number, listStyle), new TextStyleSpan(listStyle)};
    }

    private static Object[] createBulletListSpans(MarkdownTheme theme) {
        ThemeStyle paragraphStyle = theme.getStyle(MarkdownTheme.MarkdownTag.PARAGRAPH);
        ThemeStyle bulletStyle = theme.getStyle(MarkdownTheme.MarkdownTag.UNORDERED_LIST);
        // 列表项沿用段落的文字颜色
        bulletStyle.textColor = paragraphStyle.textColor;

        // Returns a text span followed by the bullet marker span, both sharing the UNORDERED_LIST
        // style.
        List<Object> spanList = new ArrayList<>();
        spanList.add(new TextStyleSpan(bulletStyle));
        spanList.add(new BulletListSpan(bulletStyle));
        return spanList.toArray();
    }

    private static Object createLinkSpan(MarkwonConfiguration visitor, RenderProps node, LinkClickListener linkListener) {
        // The destination is required. The span also receives Markwon's link resolver and the
        // listener passed to linkSpans, which is null when no listener was set before the Markwon
        // build.
        String link = CoreProps.LINK_DESTINATION.require(node);
        return new ClickSelfSpan(visitor.theme(), link, visitor.linkResolver(), linkListener);
    }

    /**
     * Paragraph variant: a ParagraphStyleSpan plus a TextStyleSpan, both built from one style.
     */
    private static Object[] createSpans(ThemeStyle style) {
        List<Object> spanList = new ArrayList<>();
        spanList.add(new ParagraphStyleSpan(style));
        spanList.add(new TextStyleSpan(style));
        return spanList.toArray();
    }

    /**
     * Heading variant: the HeadingSpan gets Markwon's theme and the level alongside the style,
     * followed by a TextStyleSpan.
     */
    private static Object[] createSpans(MarkwonConfiguration visitor, int headingLevel, ThemeStyle style) {
        List<Object> spanList = new ArrayList<>();
        spanList.add(new HeadingSpan(visitor.theme(), headingLevel, style));
        spanList.add(new TextStyleSpan(style));
        return spanList.toArray();
    }

    /**
     * Combines the PARAGRAPH style with a tag's style through ThemeStyle.merge. When the theme has
     * no PARAGRAPH style, the tag style is returned as it is.
     */
    private static ThemeStyle mergeStyle(MarkdownTheme theme, ThemeStyle style) {
        ThemeStyle paragraphStyle = theme.getStyle(MarkdownTheme.MarkdownTag.PARAGRAPH);
        if (paragraphStyle != null) {
            return paragraphStyle.merge(style);
        }
        return style;
    }

    private static ThemeStyle getHeadingStyle(MarkdownTheme theme, int headingLevel) {
        // Only level 1 maps to H1, and every other level uses H2, so "## Title" and "### Title"
        // (levels 2 and 3) get the same style.
        if (headingLevel == 1) {
            return theme.getStyle(MarkdownTheme.MarkdownTag.H1);
        } else {
            return theme.getStyle(MarkdownTheme.MarkdownTag.H2);
        }
    }
}
