/*
 * Reserves the style's left padding as the line margin and draws the item's number string in it,
 * in the style's text colour, centred on the item's first line. Only the paint colour is changed,
 * and it is restored after drawing.
 */
package com.meituan.android.markdown.internal.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

import com.meituan.android.markdown.theme.ThemeStyle;

import io.noties.markwon.core.MarkwonTheme;

/**
 * Ordered item: its number ("3.") in the style's left padding on the item's first line.
 */
public class OrderedListSpan implements LeadingMarginSpan {
    public final MarkwonTheme theme;
    public final String number;
    public final ThemeStyle style;

    public OrderedListSpan(MarkwonTheme theme, String number, ThemeStyle style) {
        this.theme = theme;
        this.number = number;
        this.style = style;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return Math.max(0, style.paddingLeft);
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout layout) {
        // Runs for every line. It draws only on the line where this span starts, so wrapped lines
        // and later paragraphs of the item get no number.
        if (!first || !(text instanceof Spanned) || ((Spanned) text).getSpanStart(this) != start) {
            return;
        }
        int oldColor = p.getColor();
        p.setColor(style.textColor);
        // The number is measured with the current paint, so it matches the size of the text it
        // precedes.
        float width = p.measureText(number);
        // Left to right: the number starts at x + (margin - width) / 2, so a 20px margin and a
        // 10px-wide "3." give x + 5; a number wider than the margin starts at x. Right to left, x
        // is the right edge: the centre is x - 10 and the text starts 5px left of it.
        float left = dir > 0 ? x + Math.max(0, getLeadingMargin(true) - width) / 2f : x - getLeadingMargin(true) / 2f - width / 2f;
        // The number is drawn on the line's baseline so it lines up with the item's text.
        c.drawText(number, left, baseline, p);
        p.setColor(oldColor);
    }
}
