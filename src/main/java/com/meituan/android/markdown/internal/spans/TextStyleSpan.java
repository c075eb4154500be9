/*
 * Applies one style to the paint for measuring and for drawing, so layout and rendering agree. A
 * negative fontSize, a null typeface and a negative letterSpacing each leave that paint value
 * alone.
 */
package com.meituan.android.markdown.internal.spans;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.meituan.android.markdown.theme.ThemeStyle;

/**
 * Text size, colour, typeface and letter spacing of a style (unset values leave the text as is).
 */
public class TextStyleSpan extends MetricAffectingSpan {
    public final ThemeStyle style;

    public TextStyleSpan(ThemeStyle style) {
        this.style = style;
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
        // Colour affects no metrics, so it is set only when drawing.
        paint.setColor(style.textColor);
    }

    private void apply(TextPaint paint) {
        if (style.fontSize >= 0) {
            paint.setTextSize(style.fontSize);
        }
        if (style.typeface != null) {
            paint.setTypeface(style.typeface);
        }
        // The style gives spacing in pixels, but the paint takes ems, so it is divided by the text
        // size set just above. 2px at a 16px size gives 0.125em. A non-positive size skips the
        // division.
        if (style.letterSpacing >= 0 && paint.getTextSize() > 0) {
            paint.setLetterSpacing(style.letterSpacing / paint.getTextSize());
        }
    }
}
