/*
 * Base for one background layer, such as an image or a gradient. Subclasses supply the tile size
 * and drawBackground. drawWithRepeat first offsets the tile by backgroundPosition, then, when
 * repeating, steps it back until it covers the left and top edges. It then tiles across the bounds
 * with the canvas clipped to them. A layer starts dirty and draws nothing until a subclass clears
 * dirty. setAlpha and setColorFilter are empty, so neither changes how a layer draws.
 */
package com.meituan.msc.mmpviews.shell.background;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.meituan.msc.mmpviews.csstypes.BackgroundPosition;
import com.meituan.msc.mmpviews.csstypes.BackgroundRepeats;

/**
 * 一层背景（图片或渐变）：按 background-position 定位、按 background-repeat 平铺一个图块
 */
public abstract class AbstractBackgroundDrawable extends Drawable {
    public final BackgroundRepeats.RepeatValue backgroundRepeat;
    public final BackgroundPosition.PositionValue backgroundPosition;
    /** 内容尚未就绪（如图片未加载完），此时不绘制 */
    public boolean dirty = true;
    /** 圆角半径（x、y） */
    protected final float[] radii = new float[2];

    protected AbstractBackgroundDrawable(BackgroundRepeats.RepeatValue backgroundRepeat, BackgroundPosition.PositionValue backgroundPosition) {
        this.backgroundRepeat = backgroundRepeat;
        this.backgroundPosition = backgroundPosition;
    }

    /** 在 baseSize 给出的图块上绘制背景 */
    public abstract void drawBackground(@NonNull Canvas canvas, RectF baseSize);

    /** 在图块上绘制前景（默认与背景相同） */
    public void drawForeground(@NonNull Canvas canvas, RectF baseSize) {
        drawBackground(canvas, baseSize);
    }

    /** 图块的宽高；默认铺满整个区域 */
    protected float getTileWidth() {
        // By default the tile is the full bounds, so a single tile fills the area.
        return getBounds().width();
    }

    protected float getTileHeight() {
        return getBounds().height();
    }

    /** Padding of the box the background is drawn in (its list's padding). */
    public final RectF paddingRect = new RectF();

    /**
     * The values are copied into this layer's own rect, so the caller can reuse theirs.
     */
    public void setPaddingRect(RectF paddingRect) {
        this.paddingRect.set(paddingRect);
    }

    public void setRadii(float rx, float ry) {
        radii[0] = rx;
        radii[1] = ry;
        invalidateSelf();
    }

    /**
     * Returns a copy, so callers cannot change the stored radii.
     */
    public float[] getScaledRadii() {
        return radii.clone();
    }

    /** 按定位与平铺规则把图块画满区域 */
    public final void drawWithRepeat(@NonNull Canvas canvas) {
        if (dirty) {
            return;
        }
        Rect bounds = getBounds();
        float tileW = getTileWidth();
        float tileH = getTileHeight();
        // A zero or negative tile size would stop the tiling loops from advancing, so drawing is
        // skipped.
        if (tileW <= 0 || tileH <= 0 || bounds.isEmpty()) {
            return;
        }
        float startX = bounds.left;
        float startY = bounds.top;
        // With no position set, the first tile starts at the top-left of the bounds.
        if (backgroundPosition != null) {
            startX += backgroundPosition.resolveX(bounds.width(), tileW);
            startY += backgroundPosition.resolveY(bounds.height(), tileH);
        }
        // A null repeat value means the tile repeats on both axes.
        boolean repeatX = backgroundRepeat == null || backgroundRepeat.repeatX;
        boolean repeatY = backgroundRepeat == null || backgroundRepeat.repeatY;
        if (repeatX) {
            // Example: with bounds.left 0, tileW 40 and startX 30, startX becomes -10, so tiles
            // land at -10, 30, 70 and so on, with no gap at the left edge.
            while (startX > bounds.left) {
                startX -= tileW;
            }
        }
        if (repeatY) {
            while (startY > bounds.top) {
                startY -= tileH;
            }
        }
        canvas.save();
        canvas.clipRect(bounds);
        // One RectF is reused for every tile to avoid an allocation per tile.
        RectF tile = new RectF();
        for (float y = startY; y < bounds.bottom; y += tileH) {
            for (float x = startX; x < bounds.right; x += tileW) {
                tile.set(x, y, x + tileW, y + tileH);
                drawBackground(canvas, tile);
                // Without x-repeat, each row draws only the tile at startX. Without y-repeat, only
                // the first row is drawn, so a layer that repeats on neither axis draws a single
                // tile.
                if (!repeatX) {
                    break;
                }
            }
            if (!repeatY) {
                break;
            }
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
