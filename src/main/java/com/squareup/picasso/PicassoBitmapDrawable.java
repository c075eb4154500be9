/*
 * Draws one fixed bitmap through a paint with filtering and dithering set. Alpha and colour filter
 * changes go to that paint and trigger a redraw. Being a still image, it reports not animated and
 * not running, and its animation methods do nothing.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;

/**
 * A still image the loader decoded.
 */
public class PicassoBitmapDrawable extends PicassoDrawable {
    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

    public PicassoBitmapDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The bitmap shown. */
    public Bitmap c() {
        return bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // A null source rect draws the whole bitmap stretched to the bounds, so the aspect ratio
        // holds only when the bounds match the intrinsic size.
        canvas.drawBitmap(bitmap, null, bounds, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        // The intrinsic size is the bitmap's pixel size; for example, a 200×100 bitmap reports 200
        // wide and 100 high.
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Follows whether the bitmap has an alpha channel, so a bitmap with one is reported
        // TRANSLUCENT even when every pixel is opaque.
        return bitmap.hasAlpha() ? PixelFormat.TRANSLUCENT : PixelFormat.OPAQUE;
    }

    @Override
    public boolean isAnimated() {
        return false;
    }

    @Override
    public void setLoopCount(int loopCount) {
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public boolean isRunning() {
        return false;
    }
}
