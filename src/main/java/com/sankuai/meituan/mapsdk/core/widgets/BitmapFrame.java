package com.sankuai.meituan.mapsdk.core.widgets;

import android.graphics.Bitmap;

/**
 * One image frame of a widget: the bitmap last set, the source handed to the renderer, its size
 * and the stamps of the last two updates.
 */
public class BitmapFrame {
    public final WidgetBase widget;
    public Bitmap bitmap;
    public Bitmap source;
    public long timestamp;
    public long lastTimestamp;
    public int width;
    public int height;

    public BitmapFrame(WidgetBase widget) {
        this.widget = widget;
    }

    /** Takes the size of the bitmap; 0 x 0 without one. */
    public void measure() {
        width = bitmap == null ? 0 : bitmap.getWidth();
        height = bitmap == null ? 0 : bitmap.getHeight();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
