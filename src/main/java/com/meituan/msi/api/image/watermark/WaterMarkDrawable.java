/*
 * Draws a config's text as a tiled, tilted watermark across the drawable's bounds. The constructor
 * copies the five values from a WaterMarkConfig once. draw() then styles one Paint held by the
 * drawable and stamps the text in staggered rows over a rotated canvas. setAlpha and
 * setColorFilter do nothing, so only the config's alpha and color take effect.
 */
package com.meituan.msi.api.image.watermark;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class WaterMarkDrawable extends Drawable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int alpha;
    public int color;
    public Paint paint;
    public float rotation;
    public String text;
    public float textSize;

    @Override
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, telling the framework this drawable has partly
        // transparent pixels.
        return -3;
    }

    @Override
    public final void setAlpha(int i) {
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }

    public WaterMarkDrawable(WaterMarkConfig waterMarkConfig) {
        Object[] objArr = {waterMarkConfig};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3421965)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3421965);
            return;
        }
        this.text = waterMarkConfig.getText();
        this.color = waterMarkConfig.getTextColor();
        this.alpha = waterMarkConfig.getAlpha();
        this.textSize = waterMarkConfig.getTextSize();
        this.rotation = waterMarkConfig.getRotation();
        this.paint = new Paint();
    }

    @Override
    public final void draw(Canvas canvas) {
        Object[] objArr = {canvas};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1878062)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1878062);
            return;
        }
        int right = getBounds().right;
        int bottom = getBounds().bottom;
        // Rows must still cover the bounds after rotation, so their span is the diagonal of the
        // box from the origin to (right, bottom); for example, 300 by 400 gives 500.
        int diagonal = (int) Math.sqrt((double) ((right * right) + (bottom * bottom)));
        this.paint.setColor(this.color);
        this.paint.setAlpha(this.alpha);
        this.paint.setTextSize(this.textSize);
        this.paint.setAntiAlias(true);
        float measureText = this.paint.measureText(this.text);
        canvas.drawColor(0);
        // The save and restore pair keeps the rotation from carrying over to later drawing on this
        // canvas; both exits restore it.
        int saveCount = canvas.save();
        canvas.rotate(this.rotation);
        // A zero step would never end the loops below.
        if (measureText <= 0.0f || diagonal / 8 <= 0) {
            canvas.restoreToCount(saveCount);
            return;
        }
        // With diagonal 500, rows start at y=50 and step by 62 (500/8), giving 8 rows: 50, 112,
        // 174, 236, 298, 360, 422 and 484.
        int firstRow = diagonal / 10;
        int row = 0;
        for (int y = firstRow; y <= diagonal; y += diagonal / 8) {
            // Every other row is shifted by one text width.
            float offset = ((float) (row % 2)) * measureText;
            // Each row starts one bound-width left of the origin so the rotated text still reaches
            // the left edge, and it repeats every 2.5 text widths while x is below right. For
            // example, with text 40 wide and right 300, even rows draw at -300, -200, -100, 0, 100
            // and 200, and odd rows start at -260.
            for (float x = offset + (float) (-right); x < ((float) right); x = (float) (((double) measureText) * 2.5d + x)) {
                canvas.drawText(this.text, x, (float) y, this.paint);
            }
            row++;
        }
        canvas.restoreToCount(saveCount);
    }

    static {
        PaladinReporter.reportId(-3675003962258675454L);
    }
}
