package com.meituan.msc.views.text;

import android.text.Spannable;

/**
 * Laid-out text handed to a text view: the spannable text, its padding (left, top, right, bottom,
 * px) and the span range and flags that the view applies to it.
 */
public class TextSpan {
    public final Spannable text;
    public final float paddingLeft;
    public final float paddingTop;
    public final float paddingRight;
    public final float paddingBottom;
    public final int spanStart;
    public final int spanEnd;
    public final int spanFlags;

    public TextSpan(Spannable text, float paddingLeft, float paddingTop, float paddingRight, float paddingBottom,
                    int spanStart, int spanEnd, int spanFlags) {
        this.text = text;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
        this.spanStart = spanStart;
        this.spanEnd = spanEnd;
        this.spanFlags = spanFlags;
    }
}
