/*
 * Applies one fixed Typeface to a text range.
 */
package com.meituan.msc.mmpviews.editor.span;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * 以给定字体绘制文字的 span（TypefaceSpan(Typeface) 仅在 API 28 起可用）
 */
public class TypefaceCompatSpan extends MetricAffectingSpan {
    private final Typeface typeface;

    public TypefaceCompatSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        // Measurement uses the same typeface as drawing, so the widths and line breaks worked out
        // for layout match the drawn glyphs.
        paint.setTypeface(typeface);
    }
}
