package com.meituan.msc.views.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * Place held in a text for an inline image (tag of its node): width endOffset and height baseline in
 * pixels, margins {top, left, bottom, right}. The image itself is a separate view placed at the
 * span's position.
 */
public class InlineImageSpan extends ReplacementSpan {
    public final int tag;
    public final int endOffset;
    public final int baseline;
    public final int[] margins;

    public InlineImageSpan(int tag, int width, int height, int[] margins) {
        this.tag = tag;
        this.endOffset = width;
        this.baseline = height;
        this.margins = margins;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            fm.ascent = -(baseline + margins[0] + margins[2]);
            fm.descent = 0;
            fm.top = fm.ascent;
            fm.bottom = 0;
        }
        return endOffset + margins[1] + margins[3];
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
    }
}
