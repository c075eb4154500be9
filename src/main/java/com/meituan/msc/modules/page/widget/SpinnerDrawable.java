/*
 * Draws a grey arc that covers 270 degrees, inset from its bounds by the stroke width. While
 * running, each draw turns the arc by the time since start and asks for another draw, so the arc
 * keeps moving until stop. When stopped, the arc is drawn at angle 0.
 */
package com.meituan.msc.modules.page.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * A grey arc that turns once a second while started.
 */
public class SpinnerDrawable extends Drawable implements Animatable {
    private static final long TURN_MS = 1000L;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private long startTime;
    private boolean running;

    public SpinnerDrawable() {
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The stroke is a tenth of the shorter side, with 2 px as the least: 48x48 bounds give
        // 4.8, and 10x10 bounds give 2.
        float stroke = Math.max(2f, Math.min(bounds.width(), bounds.height()) / 10f);
        paint.setStrokeWidth(stroke);
        // The inset keeps the thick stroke inside the bounds.
        arcBounds.set(bounds.left + stroke, bounds.top + stroke, bounds.right - stroke, bounds.bottom - stroke);
        // This is the elapsed part of the current turn, in degrees: 2250 ms after start gives 250
        // ms into the turn, which is 90 degrees.
        float angle = running ? ((SystemClock.uptimeMillis() - startTime) % TURN_MS) * 360f / TURN_MS : 0f;
        canvas.drawArc(arcBounds, angle, 270f, false, paint);
        // Invalidating inside draw asks for the next frame; these draws stop only once running is
        // false.
        if (running) {
            invalidateSelf();
        }
    }

    @Override
    public void start() {
        // Calling start again while running keeps the old start time, so the arc does not jump
        // back.
        if (!running) {
            running = true;
            startTime = SystemClock.uptimeMillis();
            invalidateSelf();
        }
    }

    @Override
    public void stop() {
        running = false;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public int getIntrinsicWidth() {
        return 48;
    }

    @Override
    public int getIntrinsicHeight() {
        return 48;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
