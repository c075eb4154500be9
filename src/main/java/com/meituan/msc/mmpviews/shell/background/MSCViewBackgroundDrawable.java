/*
 * Paints a view's background in one pass. It saves the canvas, or an alpha layer when alpha is
 * below 255, and clips to the clip-path and the rounded corners. It then draws backdrop layers,
 * the background color, and finally the image and gradient layers from last to first. Corner radii
 * are kept in dp and turned into pixels on each draw; a per-corner value overrides the uniform
 * radius. It also stores the border layout, shadow settings, per-layer position and size values,
 * and image sources, some of which callers read back through getters.
 */
package com.meituan.msc.mmpviews.shell.background;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.mmpviews.shell.clippath.ClipPathUtils;
import com.meituan.msc.uimanager.DimensionUtil;
import com.meituan.msc.uimanager.NodeLayout;

import java.util.List;

/**
 * 组件视图的背景：背景色、各层背景（图片/渐变）、圆角、边框宽度、阴影与 clip-path
 */
public class MSCViewBackgroundDrawable extends Drawable {
    private final Context context;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * getBorder returns this very instance, so changes made through it are kept here.
     */
    private final NodeLayout border = new NodeLayout();
    /** 统一圆角，及四角各自的圆角（NaN 表示未单独设置）：0 左上、1 右上、2 右下、3 左下 */
    private float cornerRadius = Float.NaN;
    private final float[] cornerRadii = {Float.NaN, Float.NaN, Float.NaN, Float.NaN};
    private int color = Color.TRANSPARENT;
    private int shadowSize;
    private ReadableMap boxShadow;
    private List<ClipPathUtils.ClipPathSegment> clipPath;
    private AbstractBackgroundDrawable[] layers;
    /** backdrop-filter 得到的底层（画在背景色之下） */
    private Drawable[] backdropLayers;
    /** 背景位置（x、y）与尺寸，按层下标存放：每层 3 个值 */
    private float[] backgroundValues;
    /**
     * This array grows as setBackgroundImage is called with higher indices.
     */
    private String[] backgroundImages;
    private int alpha = 255;

    public MSCViewBackgroundDrawable(Context context) {
        this.context = context;
    }

    /** 重新计算并重绘 */
    public void refresh() {
        invalidateSelf();
    }

    public void setColor(int color) {
        this.color = color;
        invalidateSelf();
    }

    public int getColor() {
        return color;
    }

    public NodeLayout getBorder() {
        return border;
    }

    public void setShadowSize(int shadowSize) {
        this.shadowSize = shadowSize;
        invalidateSelf();
    }

    public int getShadowSize() {
        return shadowSize;
    }

    public void setCornerRadius(float radius) {
        this.cornerRadius = radius;
        invalidateSelf();
    }

    public void setCornerRadiusAt(float radius, int index) {
        // An index outside 0..3 is ignored, and no redraw is requested.
        if (index >= 0 && index < cornerRadii.length) {
            cornerRadii[index] = radius;
            invalidateSelf();
        }
    }

    /** 四角圆角（像素），供 Path.addRoundRect 使用的 8 个值；都为 0 时为 null */
    public float[] getBorderRadii() {
        float[] radii = new float[8];
        boolean any = false;
        for (int i = 0; i < 4; i++) {
            // A NaN corner falls back to the uniform radius, and a NaN uniform radius falls back
            // to 0. With cornerRadius 4 and cornerRadii[1] 8, the corners are 4, 8, 4 and 4 dp
            // before pixel conversion. Each value is written twice, as the x and y radius.
            float r = Float.isNaN(cornerRadii[i]) ? cornerRadius : cornerRadii[i];
            r = Float.isNaN(r) ? 0 : DimensionUtil.toPixel(r);
            radii[i * 2] = r;
            radii[i * 2 + 1] = r;
            any |= r > 0;
        }
        // Returning null lets draw skip the rounded-corner clip entirely.
        return any ? radii : null;
    }

    public void setBoxShadow(ReadableMap boxShadow) {
        this.boxShadow = boxShadow;
        invalidateSelf();
    }

    public void setClipPath(List<ClipPathUtils.ClipPathSegment> clipPath) {
        this.clipPath = clipPath;
        invalidateSelf();
    }

    public void setBackgroundLayers(AbstractBackgroundDrawable[] layers) {
        // The old layers lose their callback, so they no longer redraw the host. The new layers
        // get this drawable's current callback, so their invalidateSelf, for example when an image
        // loads, reaches the view. Layers set before this drawable has a callback receive null.
        if (this.layers != null) {
            for (AbstractBackgroundDrawable layer : this.layers) {
                if (layer != null) {
                    layer.setCallback(null);
                }
            }
        }
        this.layers = layers;
        if (layers != null) {
            for (AbstractBackgroundDrawable layer : layers) {
                if (layer != null) {
                    layer.setCallback(getCallback());
                }
            }
        }
        invalidateSelf();
    }

    public void setBackdropLayers(Drawable[] backdropLayers) {
        this.backdropLayers = backdropLayers;
        invalidateSelf();
    }

    private float[] ensureValues(int which) {
        // Each layer uses three floats, so layer 2 needs 9. When the array grows, old values are
        // copied over and new slots start at 0.
        int needed = (which + 1) * 3;
        if (backgroundValues == null || backgroundValues.length < needed) {
            float[] values = new float[needed];
            if (backgroundValues != null) {
                System.arraycopy(backgroundValues, 0, values, 0, backgroundValues.length);
            }
            backgroundValues = values;
        }
        return backgroundValues;
    }

    public void setBackgroundPosition(int which, float horizontal, float vertical) {
        float[] values = ensureValues(which);
        values[which * 3] = horizontal;
        values[which * 3 + 1] = vertical;
        invalidateSelf();
    }

    public void setBackgroundSize(int which, float size) {
        ensureValues(which)[which * 3 + 2] = size;
        invalidateSelf();
    }

    public void setBackgroundImage(String imageSource, int which) {
        // The array grows to which+1, keeping earlier entries; skipped indices stay null.
        if (backgroundImages == null || backgroundImages.length <= which) {
            String[] images = new String[which + 1];
            if (backgroundImages != null) {
                System.arraycopy(backgroundImages, 0, images, 0, backgroundImages.length);
            }
            backgroundImages = images;
        }
        backgroundImages[which] = imageSource;
        invalidateSelf();
    }

    public float[] getBackgroundValues() {
        // Returns the internal array, not a copy.
        return backgroundValues;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty()) {
            return;
        }
        // Either save is matched by the single restore at the end. With saveLayerAlpha, everything
        // drawn up to then is blended at this alpha.
        if (alpha < 255) {
            canvas.saveLayerAlpha(new RectF(bounds), alpha, Canvas.ALL_SAVE_FLAG);
        } else {
            canvas.save();
        }
        // The clip-path and the rounded-corner clip intersect, so only the area inside both is
        // painted.
        if (clipPath != null) {
            ClipPathUtils.applyClipPath(context, canvas, clipPath);
        }
        float[] radii = getBorderRadii();
        if (radii != null) {
            Path path = new Path();
            path.addRoundRect(new RectF(bounds), radii, Path.Direction.CW);
            canvas.clipPath(path);
        }
        if (backdropLayers != null) {
            for (Drawable layer : backdropLayers) {
                if (layer != null) {
                    layer.setBounds(bounds);
                    layer.draw(canvas);
                }
            }
        }
        // A fully transparent color is skipped, so no rect is drawn.
        if (Color.alpha(color) != 0) {
            paint.setColor(color);
            paint.setAlpha(Color.alpha(color));
            canvas.drawRect(bounds, paint);
        }
        if (layers != null) {
            // 第一层在最上面，从最后一层开始画
            for (int i = layers.length - 1; i >= 0; i--) {
                AbstractBackgroundDrawable layer = layers[i];
                if (layer != null) {
                    layer.setBounds(bounds);
                    layer.draw(canvas);
                }
            }
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // The filter is set on this drawable's paint, which only the background color uses;
        // backdrop and image layers draw with their own.
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
