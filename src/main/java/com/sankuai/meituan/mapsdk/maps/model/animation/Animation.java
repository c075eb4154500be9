/*
 * An abstract holder of the settings all map-element animations share: duration, repeat count and
 * mode, interpolator and listener, each with a getter and a setter. Subclasses add what is
 * animated, and this class plays nothing itself.
 */
package com.sankuai.meituan.mapsdk.maps.model.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

/**
 * Settings of an animation of a map element; the animators in api.model.animation play it.
 */
public abstract class Animation {
    /**
     * Only two modes exist, and RESTART is the default given to repeatMode.
     */
    public enum RepeatMode {
        RESTART, REVERSE
    }

    /** Hears the animator's steps. */
    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();

        /**
         * The cancel and update callbacks receive the android.animation Animator and
         * ValueAnimator, so a listener can query the running animator, for example its animated
         * value.
         */
        void onAnimationCancel(Animator animation);

        void onAnimationUpdate(ValueAnimator animation);
    }

    /**
     * Defaults: duration and repeatCount are 0, repeatMode is RESTART, and the interpolator and
     * listener are null.
     */
    public long duration;
    public int repeatCount;
    public RepeatMode repeatMode = RepeatMode.RESTART;
    public Interpolator interpolator;
    public AnimationListener animationListener;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public RepeatMode getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(RepeatMode repeatMode) {
        this.repeatMode = repeatMode;
    }

    public Interpolator getInterpolator() {
        return interpolator;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public AnimationListener getAnimationListener() {
        return animationListener;
    }

    /**
     * Only one listener is held; setting a new one replaces the old.
     */
    public void setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }
}
