/*
 * Holds one ThemeStyle per markdown tag, filled with defaults when constructed. Sizes are given in
 * dp and converted to pixels by DisplayUtils at that moment. Paragraphs and both heading levels
 * get a size, a colour and a bottom margin; links get only a colour. The two list kinds get only a
 * left padding, which is the margin width the list spans read. The map is public and mutable, and
 * getStyle reads it directly, so edits take effect at the next lookup.
 */
package com.meituan.android.markdown.theme;

import android.graphics.Color;
import android.graphics.Typeface;

import com.meituan.android.markdown.utils.DisplayUtils;

import java.util.EnumMap;
import java.util.Map;

/**
 * Style of each markdown element; a custom theme changes the entries of styles.
 */
public final class MarkdownTheme {
    /**
     * H1 and H2 are the only heading levels with a tag of their own.
     */
    public enum MarkdownTag {
        PARAGRAPH, H1, H2, LINK, ORDERED_LIST, UNORDERED_LIST
    }

    /**
     * EnumMap keeps the entries in tag order and rejects null keys.
     */
    public final Map<MarkdownTag, ThemeStyle> styles = new EnumMap<>(MarkdownTag.class);

    public MarkdownTheme() {
        ThemeStyle paragraph = new ThemeStyle();
        paragraph.fontSize = DisplayUtils.dipToPx(15);
        paragraph.textColor = Color.parseColor("#222222");
        paragraph.marginBottom = DisplayUtils.dipToPx(6);
        styles.put(MarkdownTag.PARAGRAPH, paragraph);

        ThemeStyle h1 = new ThemeStyle();
        h1.fontSize = DisplayUtils.dipToPx(20);
        // Giving a typeface here means HeadingSpan does not switch on fake bold.
        h1.typeface = Typeface.DEFAULT_BOLD;
        h1.textColor = Color.BLACK;
        h1.marginBottom = DisplayUtils.dipToPx(8);
        styles.put(MarkdownTag.H1, h1);

        ThemeStyle h2 = new ThemeStyle();
        h2.fontSize = DisplayUtils.dipToPx(17);
        h2.typeface = Typeface.DEFAULT_BOLD;
        h2.textColor = Color.BLACK;
        h2.marginBottom = DisplayUtils.dipToPx(6);
        styles.put(MarkdownTag.H2, h2);

        ThemeStyle link = new ThemeStyle();
        link.textColor = Color.parseColor("#1677FF");
        styles.put(MarkdownTag.LINK, link);

        ThemeStyle ordered = new ThemeStyle();
        ordered.paddingLeft = DisplayUtils.dipToPx(20);
        styles.put(MarkdownTag.ORDERED_LIST, ordered);

        ThemeStyle unordered = new ThemeStyle();
        unordered.paddingLeft = DisplayUtils.dipToPx(16);
        styles.put(MarkdownTag.UNORDERED_LIST, unordered);
    }

    /** The tag's style, or null when the theme has none. */
    public ThemeStyle getStyle(MarkdownTag tag) {
        return styles.get(tag);
    }
}
