package com.squareup.picasso;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * A drawable the loader hands to its targets: a still image or an animation.
 */
public abstract class PicassoDrawable extends Drawable implements Animatable {
    /** Whether this drawable animates (a GIF). */
    public abstract boolean isAnimated();

    /** Sets how often an animation repeats (-1 forever). */
    public abstract void setLoopCount(int loopCount);
}
