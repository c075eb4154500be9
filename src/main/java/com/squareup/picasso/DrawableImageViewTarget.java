/*
 * Shows a PicassoDrawable in an ImageView and drives its playback from lifecycle callbacks. A
 * ready resource goes through setDrawableWithAnimation to setDrawable. setDrawable may wrap a
 * nearly square still image in a WrappedDrawable, lets the supplied animation display it or sets
 * it directly, then keeps it and starts it with the configured loop count. onStart and onStop
 * restart or stop that kept drawable, and a failed load shows the error drawable passed in.
 */
package com.squareup.picasso;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.meituan.msc.views.imagehelper.WrappedDrawable;

class DrawableImageViewTarget extends ImageViewTarget<PicassoDrawable> {
    public int loopCount;
    public PicassoDrawable drawable;

    public DrawableImageViewTarget(ImageView imageView, int i) {
        super(imageView);
        this.loopCount = i;
    }

    @Override
    protected final void setResource(PicassoDrawable obj) {
        view.setImageDrawable(obj);
    }

    public final void setDrawable(PicassoDrawable picassoDrawable, GlideAnimation<? super PicassoDrawable> eVar) {
        if (!picassoDrawable.isAnimated()) {
            // Ratios are computed in float, so a zero height gives Infinity or NaN, which fails
            // the 0.05 test and skips wrapping. For example, a 200x210 view gives about 0.952 and
            // a 100x100 drawable gives 1.0; both are within 0.05 of 1, so the drawable is wrapped.
            float viewRatio = (float) view.getWidth() / view.getHeight();
            float drawableRatio = (float) picassoDrawable.getIntrinsicWidth() / picassoDrawable.getIntrinsicHeight();
            // both the view and the drawable are nearly square
            if (Math.abs(viewRatio - 1.0f) <= 0.05f && Math.abs(drawableRatio - 1.0f) <= 0.05f) {
                int width = view.getWidth();
                Drawable.ConstantState constantState = picassoDrawable.getConstantState();
                picassoDrawable = new WrappedDrawable(new WrappedDrawable.WrappedConstantState(constantState, width), picassoDrawable, null);
            }
        }
        // When there is no animation, or it declines by returning false, the drawable is set on
        // the view here.
        if (eVar == null || !eVar.animate(picassoDrawable, this)) {
            view.setImageDrawable(picassoDrawable);
        }
        // Stored and started even when animated, so lifecycle callbacks still reach it. The loop
        // count is applied before start.
        this.drawable = picassoDrawable;
        picassoDrawable.setLoopCount(this.loopCount);
        picassoDrawable.start();
    }

    @Override
    public final void onStart() {
        // The field is null until the first setDrawable, so lifecycle calls before any load do
        // nothing.
        if (this.drawable != null) {
            this.drawable.start();
        }
    }

    @Override
    public final void onStop() {
        if (this.drawable != null) {
            this.drawable.stop();
        }
    }

    @Override
    public void onResourceReady(PicassoDrawable obj, GlideAnimation<? super PicassoDrawable> eVar) {
        setDrawableWithAnimation(obj, eVar);
    }

    @Override
    public void onLoadFailed(Exception exc, Drawable drawable) {
        view.setImageDrawable(drawable);
    }

    public void setDrawableWithAnimation(PicassoDrawable picassoDrawable, GlideAnimation<? super PicassoDrawable> eVar) {
        setDrawable(picassoDrawable, eVar);
    }
}
