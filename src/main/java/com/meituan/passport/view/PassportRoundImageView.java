/*
 * Clips every draw of the image to the largest circle centred in the view, so a view that is not
 * square gets a circle whose diameter is the shorter side.
 */
package com.meituan.passport.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/** Avatar image clipped to a circle. */
public class PassportRoundImageView extends AppCompatImageView {
    private final Path clip = new Path();

    public PassportRoundImageView(Context context) {
        this(context, null);
    }

    public PassportRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on each draw so size changes are picked up; a 200x100 view gets a
        // radius-50 circle centred at (100, 50).
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
