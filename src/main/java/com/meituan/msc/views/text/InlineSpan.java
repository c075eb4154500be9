/*
 * Keeps room in laid-out text for an inline child view: it draws nothing, reports the view's pixel
 * size to the layout, and holds the view's tag and margins for code that places the view.
 */
package com.meituan.msc.views.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * Place held in a text for an inline child view (its tag) of the given size in pixels.
 */
public class InlineSpan extends ReplacementSpan {
    private final int tag;
    private final int width;
    private final int height;
    /**
     * Stays four zeros until setMargins is called; getMargin with an index outside 0 to 3 throws.
     */
    private final int[] margins = new int[4];

    public InlineSpan(int tag, int width, int height) {
        this.tag = tag;
        this.width = width;
        this.height = height;
    }

    public int getTag() {
        return tag;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** 子视图的外边距（像素）：0 左、1 右、2 下、3 上 */
    public int getMargin(int index) {
        return margins[index];
    }

    public void setMargins(int left, int right, int bottom, int top) {
        margins[0] = left;
        margins[1] = right;
        margins[2] = bottom;
        margins[3] = top;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // When metrics are requested, the whole height sits above the baseline (ascent -height,
        // descent 0), so a 40 px span makes its line at least 40 px tall above the baseline; the
        // advance returned is the width alone.
        if (fm != null) {
            fm.ascent = -height;
            fm.descent = 0;
            fm.top = fm.ascent;
            fm.bottom = 0;
        }
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
    }
}
