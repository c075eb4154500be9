/*
 * Gives a block the style's left padding as its margin, with negative values clamped to 0, and
 * draws nothing in that margin. When lineHeight is positive, each line is stretched or shrunk to
 * that height.
 */
package com.meituan.android.markdown.internal.spans;

import android.graphics.Paint;
import android.text.style.LeadingMarginSpan;
import android.text.style.LineHeightSpan;

import com.meituan.android.markdown.theme.ThemeStyle;

/**
 * Block layout of a style: left padding and line height.
 */
public class ParagraphStyleSpan implements LeadingMarginSpan, LineHeightSpan {
    public final ThemeStyle style;

    public ParagraphStyleSpan(ThemeStyle style) {
        this.style = style;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return Math.max(0, style.paddingLeft);
    }

    /**
     * Draws nothing; only the margin width returned above takes effect.
     */
    @Override
    public void drawLeadingMargin(android.graphics.Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, android.text.Layout layout) {
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
        // A lineHeight of 0 or less keeps the font's own metrics.
        if (style.lineHeight > 0) {
            int current = fm.descent - fm.ascent;
            if (current > 0 && current != style.lineHeight) {
                // Only the descent moves, so space is added or removed below the text. A font
                // height of 20 with lineHeight 28 gives extra 8 and a descent 8px larger; a
                // smaller lineHeight gives a negative extra. bottom is raised to at least the new
                // descent.
                int extra = style.lineHeight - current;
                fm.descent += extra;
                fm.bottom = Math.max(fm.bottom, fm.descent);
            }
        }
    }
}
