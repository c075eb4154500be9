/*
 * Draws a rounded rectangle filled with a color given as a string, on top of the normal
 * ColorDrawable fill, using the same radius on both corner axes.
 */
package com.meituan.android.yoda.fragment.face;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;

public final class RoundRectColorDrawable extends ColorDrawable {
    public final Paint paint;
    public final String colorString;
    public final int radius;

    public RoundRectColorDrawable(String color, int radius) {
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.colorString = color;
        this.radius = radius;
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);

        // The string is parsed on every draw. Color.parseColor throws IllegalArgumentException for
        // text it cannot read, such as "#12", so a bad value fails at draw time.
        this.paint.setColor(Color.parseColor(this.colorString));
        canvas.drawRoundRect(new RectF(this.getBounds()), radius, radius, paint);
    }

}
