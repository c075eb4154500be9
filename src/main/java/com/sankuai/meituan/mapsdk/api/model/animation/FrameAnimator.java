/*
 * Plays a frame animation on an IPictorial by animating an integer index from 0 to the last frame
 * icon and showing the icon at that index. The constructor copies duration, repeat count,
 * interpolator and repeat mode from the FrameAnimation. It then adds an update listener that sets
 * the current icon before forwarding the update, and a lifecycle listener that forwards start, end
 * and cancel, each only when the FrameAnimation has an animation listener.
 */
package com.sankuai.meituan.mapsdk.api.model.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.interfaces.IPictorial;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.animation.Animation;
import com.sankuai.meituan.mapsdk.maps.model.animation.FrameAnimation;

/**
 * 帧动画效果：能够根据一系列显示点定义的传统动画.
 *
 * 这些显示点以规则的时间差进行显示，形成动画效果
 */
public final class FrameAnimator extends ValueAnimator {
    /**
     * Checked through PatchProxy.isSupport at the start of the constructor and of cancel; when a
     * call is redirected, the rest of that body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public IPictorial pictorial;
    public FrameAnimation frameAnimation;
    public BitmapDescriptor[] frameIcons;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-8160705849423968082L);
    }

    public FrameAnimator(IPictorial pictorial, FrameAnimation frameAnimation) {
        Object[] args = {pictorial, frameAnimation};
        ChangeQuickRedirect redirect = FrameAnimator.changeQuickRedirect;
        // When redirected, the constructor returns before any field or listener is set.
        if (PatchProxy.isSupport(args, this, redirect, 5164579)) {
            PatchProxy.accessDispatch(args, this, redirect, 5164579);
            return;
        }
        this.pictorial = pictorial;
        this.frameAnimation = frameAnimation;
        frameIcons = frameAnimation.getFrameIcons();
        setDuration(this.frameAnimation.getDuration());
        setRepeatCount(this.frameAnimation.getRepeatCount());
        setInterpolator(this.frameAnimation.getInterpolator());
        // Every repeat mode other than RESTART maps to ValueAnimator.REVERSE, which plays the
        // frames backwards on alternate repeats.
        setRepeatMode(this.frameAnimation.getRepeatMode() == Animation.RepeatMode.RESTART ? ValueAnimator.RESTART : ValueAnimator.REVERSE);
        // The animated value indexes frameIcons: with 4 icons it runs from 0 to 3, and with 1 icon
        // start and end are both 0, so that icon stays shown.
        setObjectValues(0, frameIcons.length - 1);

        addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationStart(Animator animation) {
                // The listener is fetched again at each event, so one set on the FrameAnimation
                // after construction is still reached.
                if (FrameAnimator.this.frameAnimation.getAnimationListener() != null) {
                    FrameAnimator.this.frameAnimation.getAnimationListener().onAnimationStart();
                }
            }

            @Override
            public final void onAnimationEnd(Animator animation) {
                if (FrameAnimator.this.frameAnimation.getAnimationListener() != null) {
                    FrameAnimator.this.frameAnimation.getAnimationListener().onAnimationEnd();
                }
            }

            @Override
            public final void onAnimationCancel(Animator animation) {
                if (FrameAnimator.this.frameAnimation.getAnimationListener() != null) {
                    FrameAnimator.this.frameAnimation.getAnimationListener().onAnimationCancel(animation);
                }
            }
        });

        addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(final ValueAnimator animation) {
                int index = (Integer) animation.getAnimatedValue();
                // The icon is applied before the user listener is told, so that listener already
                // sees the new frame on the pictorial.
                FrameAnimator.this.pictorial.setIcon(FrameAnimator.this.frameIcons[index]);
                if (FrameAnimator.this.frameAnimation.getAnimationListener() != null) {
                    FrameAnimator.this.frameAnimation.getAnimationListener().onAnimationUpdate(animation);
                }
            }
        });
    }

    /**
     * 动画取消
     */
    @Override
    public final void cancel() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = FrameAnimator.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6627344)) {
            PatchProxy.accessDispatch(args, this, redirect, 6627344);
            return;
        }
        // super.cancel runs only while isRunning() is true, so cancelling an idle animator
        // forwards no cancel or end callback.
        if (isRunning()) {
            super.cancel();
        }
    }

    /**
     * 获取需要的帧图片
     */
    public final BitmapDescriptor[] getFrameIcons() {
        // Returns the array taken from the FrameAnimation at construction.
        return frameIcons;
    }
}
