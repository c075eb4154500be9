/*
 * Drives a ValueAnimator from an Animation description: duration, repeat count, repeat mode and
 * interpolator are copied in at construction, the animation's listener hears of start and end, and
 * each frame's value goes to the subclass's updatePosition, which moves the positioned object.
 */
package com.sankuai.meituan.mapsdk.api.model.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.sankuai.meituan.mapsdk.core.interfaces.PositionedObject;
import com.sankuai.meituan.mapsdk.maps.model.animation.Animation;

/**
 * An animator of a positioned element: takes timing from the animation and hands each step to
 * updatePosition.
 */
public abstract class BaseAnimator extends ValueAnimator {
    public PositionedObject positionedObject;
    public Animation animation;

    public BaseAnimator(PositionedObject positionedObject, final Animation animation) {
        this.positionedObject = positionedObject;
        this.animation = animation;
        // The animation must be non-null here, as its settings are read at once.
        setDuration(animation.getDuration());
        setRepeatCount(animation.getRepeatCount());
        // Any repeat mode other than RESTART becomes REVERSE.
        setRepeatMode(animation.getRepeatMode() == Animation.RepeatMode.RESTART ? ValueAnimator.RESTART : ValueAnimator.REVERSE);
        // Without an interpolator, the ValueAnimator default stays in place.
        if (animation.getInterpolator() != null) {
            setInterpolator(animation.getInterpolator());
        }
        addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator a) {
                // The listener is looked up on every event, so one set on the animation after
                // construction is still called.
                if (animation.getAnimationListener() != null) {
                    animation.getAnimationListener().onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator a) {
                if (animation.getAnimationListener() != null) {
                    animation.getAnimationListener().onAnimationEnd();
                }
            }
        });
        addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                updatePosition(a);
            }
        });
    }

    public abstract void updatePosition(ValueAnimator animation);
}
