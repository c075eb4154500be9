package com.meituan.android.markdown.internal.spans;

import android.text.TextPaint;

import com.meituan.android.markdown.theme.ThemeStyle;

import io.noties.markwon.core.MarkwonTheme;

/**
 * A heading of the given level; its text takes the heading style (bold when the style gives no
 * typeface).
 */
public class HeadingSpan extends TextStyleSpan {
    public final MarkwonTheme theme;
    public final int level;

    public HeadingSpan(MarkwonTheme theme, int level, ThemeStyle style) {
        super(style);
        this.theme = theme;
        this.level = level;
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        super.updateMeasureState(paint);
        paint.setFakeBoldText(style.typeface == null);
    }
}
