package com.meituan.msc.modules.api.msi.components.coverview;

import android.graphics.Paint;

/**
 * Gives each line it covers the height in px, the extra (or missing) space split evenly above and
 * below the text.
 */
public class LineHeightSpan implements android.text.style.LineHeightSpan {
    private final int height;

    public LineHeightSpan(int height) {
        this.height = height;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
        int current = fm.descent - fm.ascent;
        if (current <= 0 || height <= 0) {
            return;
        }
        int extra = height - current;
        int top = extra / 2;
        fm.ascent -= top;
        fm.descent += extra - top;
        fm.top = fm.ascent;
        fm.bottom = fm.descent;
    }
}
