/*
 * Paints a vertical gradient over its whole area and, depending on lineType, a separator line
 * along its top or bottom edge. The gradient is a LinearGradient from y 0 to the view's height, so
 * it is rebuilt both when colours are set and when the size changes. startColor and endColor are
 * stored so that onSizeChanged can rebuild it without the caller. setColors and setLineType each
 * call invalidate so the change shows on the next frame.
 */
package com.meituan.msc.mmpviews.msiviews.pickerview.pickercolumn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public final class PickerCoverView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Source-retention marker with no members; it is dropped at compile time and carries no
     * values.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.PARAMETER})
    public @interface LineType {
    }
    /**
     * This paint receives its shader in onSizeChanged and setColors.
     */
    public Paint gradientPaint;

    /**
     * Kept so onSizeChanged can rebuild the gradient at the new height with the same colours; it
     * stays zero until setColors runs.
     */
    @ColorInt
    public int startColor;

    @ColorInt
    public int endColor;
    /**
     * Recreated on every colour or size change; its end point is the height passed to
     * updateGradient.
     */
    public LinearGradient gradient;
    /**
     * Reused by each onDraw instead of allocating a rectangle per frame.
     */
    public Rect rect;

    /**
     * Defaults to 0 until setLineType is called; values other than 0 and 1 draw no separator.
     */
    public int lineType;
    /**
     * Its colour is fixed in the constructor, and its default stroke width of 0 makes Android
     * render the line as a hairline.
     */
    public Paint linePaint;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(3677684784086609743L);
    }

    public PickerCoverView(@NonNull Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14736789)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14736789);
            return;
        }
        Object[] objArr2 = new Object[0];
        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 10688011)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 10688011);
            return;
        }
        this.gradientPaint = new Paint();
        Paint paint = new Paint();
        this.linePaint = paint;
        paint.setColor((int) 1291845632L);
        this.rect = new Rect();
    }

    /**
     * Called before layout, getHeight() is 0, so the first gradient spans zero height;
     * onSizeChanged later rebuilds it at the measured height from the stored colours.
     * PickerColumnLayout.addCover calls it in exactly that order.
     */
    public final void setColors(@ColorInt int i, @ColorInt int i2) {
        Object[] objArr = {new Integer(i), new Integer(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2822833)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2822833);
            return;
        }
        updateGradient(i, i2, getHeight());
        // updateGradient makes a new LinearGradient object, so the paint must be pointed at it
        // again.
        this.gradientPaint.setShader(this.gradient);
        invalidate();
    }

    public final void updateGradient(int i, int i2, int i3) {
        Object[] objArr = {new Integer(i), new Integer(i2), new Integer(i3)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8017802)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8017802);
            return;
        }
        this.startColor = i;
        this.endColor = i2;
        // Example: with i3 = 100, colour i sits at y 0 and i2 at y 100; CLAMP repeats the end
        // colours outside that range.
        this.gradient = new LinearGradient(0.0f, 0.0f, 0.0f, (float) i3, i, i2, Shader.TileMode.CLAMP);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Object[] objArr = {canvas};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8697703)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8697703);
            return;
        }
        super.onDraw(canvas);
        this.rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRect(this.rect, this.gradientPaint);
        // Line type 0 draws a separator on the top edge, 1 on the bottom edge
        int i = this.lineType;
        if (i == 0) {
            float f = 0.0f;
            canvas.drawLine(0.0f, f, (float) getWidth(), 0.0f, this.linePaint);
        } else if (i == 1) {
            canvas.drawLine(0.0f, (float) getHeight(), (float) getWidth(), (float) getHeight(), this.linePaint);
        }
    }

    @Override
    public final void onSizeChanged(int i, int i2, int i3, int i4) {
        Object[] objArr = {new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11939027)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11939027);
            return;
        }
        super.onSizeChanged(i, i2, i3, i4);
        // i2 is the new height; the colours stay as setColors last stored them.
        updateGradient(this.startColor, this.endColor, i2);
        this.gradientPaint.setShader(this.gradient);
    }

    public void setLineType(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4087040)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4087040);
            return;
        }
        // invalidate makes onDraw draw the separator on the new edge in the next frame.
        this.lineType = i;
        invalidate();
    }
}
