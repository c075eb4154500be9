package com.squareup.picasso;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.e;
import com.bumptech.glide.request.target.j;

/**
 * Keeps the last drawable set so onStart and onStop can start and stop it.
 */
class DrawableImageViewTarget extends e {
    public int fadeDuration;
    public PicassoDrawable drawable;

    public DrawableImageViewTarget(ImageView imageView, int i) {
        super(imageView);
        this.fadeDuration = i;
    }

    @Override
    public final void f(Object obj) {
        ((ImageView) this.b_3).setImageDrawable((PicassoDrawable) obj);
    }

    public final void setDrawable(PicassoDrawable picassoDrawable, com.bumptech.glide.request.animation.e<? super PicassoDrawable> eVar) {
        if (!picassoDrawable.a()) {
            // A zero height makes these ratios infinite or NaN, so the square check fails and no
            // wrapping happens.
            float viewRatio = (float) ((ImageView) this.b_3).getWidth() / ((ImageView) this.b_3).getHeight();
            float drawableRatio = (float) picassoDrawable.getIntrinsicWidth() / picassoDrawable.getIntrinsicHeight();
            // both the view and the drawable are nearly square
            if (Math.abs(viewRatio - 1.0f) <= 0.05f && Math.abs(drawableRatio - 1.0f) <= 0.05f) {
                // Tolerance example: ratios 1.04 and 0.97 pass, 1.06 does not. The wrapper gets
                // the current view width.
                int width = ((ImageView) b_3).getWidth();
                Drawable.ConstantState constantState = picassoDrawable.getConstantState();
                picassoDrawable = new j(new j.a(constantState, width), picassoDrawable, null);
            }
        }
        // If the animation reports that it applied the drawable, the view is not set again here.
        if (eVar == null || !eVar.a(picassoDrawable, this)) {
            ((ImageView) this.b_3).setImageDrawable(picassoDrawable);
        }
        // Stored and started even when animated, so lifecycle callbacks still reach it. The fade
        // duration is applied before start.
        this.drawable = picassoDrawable;
        picassoDrawable.b(this.fadeDuration);
        picassoDrawable.start();
    }

    @Override
    public final void onStart() {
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
    public void a(Object obj, com.bumptech.glide.request.animation.e eVar) {
        setDrawableWithAnimation((PicassoDrawable) obj, eVar);
    }

    @Override
    public void h(Exception exc, Drawable drawable) {
        ((ImageView) this.b_3).setImageDrawable(drawable);
    }

    public void setDrawableWithAnimation(PicassoDrawable picassoDrawable, com.bumptech.glide.request.animation.e<? super PicassoDrawable> eVar) {
        setDrawable(picassoDrawable, eVar);
    }
}
