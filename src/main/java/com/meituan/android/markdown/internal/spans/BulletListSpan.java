/*
 * Reserves the style's left padding as the line margin and, on the first line of the item only,
 * draws a filled dot in it in the style's text colour. The paint's style and colour are saved
 * before drawing and restored after it, because the same paint goes on to draw the text.
 */
package com.meituan.android.markdown.internal.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

import com.meituan.android.markdown.theme.ThemeStyle;

/**
 * Bullet item: a dot in the style's left padding on the item's first line.
 */
public class BulletListSpan implements LeadingMarginSpan {
    public final ThemeStyle style;

    public BulletListSpan(ThemeStyle style) {
        this.style = style;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // A negative padding is clamped to 0, which leaves no margin.
        return Math.max(0, style.paddingLeft);
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout layout) {
        // Called for every line. The span-start check limits the dot to the line where this span
        // begins, so wrapped lines and later paragraphs of the same item get none.
        if (!first || !(text instanceof Spanned) || ((Spanned) text).getSpanStart(this) != start) {
            return;
        }
        Paint.Style oldStyle = p.getStyle();
        int oldColor = p.getColor();
        p.setStyle(Paint.Style.FILL);
        p.setColor(style.textColor);
        // The radius is an eighth of the font height, with a floor of 2px: a 24px font height
        // gives a radius of 3px.
        float radius = Math.max(2f, (p.descent() - p.ascent()) / 8f);
        // The centre sits half the margin from x, in the text direction, and never closer than one
        // radius. With a 16px margin and a 3px radius it lands 8px from x.
        float cx = x + dir * Math.max(radius, getLeadingMargin(true) / 2f);
        float cy = (top + bottom) / 2f;
        c.drawCircle(cx, cy, radius, p);
        p.setColor(oldColor);
        p.setStyle(oldStyle);
    }
}
