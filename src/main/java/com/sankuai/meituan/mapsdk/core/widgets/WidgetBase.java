package com.sankuai.meituan.mapsdk.core.widgets;

import android.os.SystemClock;

import com.sankuai.meituan.mapsdk.core.render.RenderEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * A widget drawn over the map (logo, scale...): its frames, its size and the render engine that
 * draws them.
 */
public abstract class WidgetBase {
    public final MapWidgetContext context;
    public final RenderEngine renderer;
    public final List<Object> widgets = new ArrayList<>();
    public int width;
    public int height;

    public WidgetBase(MapWidgetContext context) {
        this.context = context;
        this.renderer = context.getRenderEngine();
    }

    /** Monotonic time in milliseconds, the frames' update stamps. */
    public static long currentTimestamp() {
        return SystemClock.elapsedRealtime();
    }

    /** Each bitmap frame takes its current bitmap as the source the renderer draws. */
    public void refresh() {
        for (Object frame : widgets) {
            if (frame instanceof BitmapFrame) {
                ((BitmapFrame) frame).source = ((BitmapFrame) frame).bitmap;
            }
        }
    }
}
