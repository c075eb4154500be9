package com.meituan.msc.mmpviews.lazyload;

import android.content.Context;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.ViewConfiguration;

/**
 * Keeps the velocity of the latest fling so that what is left of it can be handed on to another
 * scrolling view. The remaining velocity and the fling distance follow Android's spline
 * deceleration model of scrolling.
 */
public final class FlingHelper {
    private static final float INFLEXION = 0.35f;
    private static final double DECELERATION_RATE = Math.log(0.78) / Math.log(0.9);

    private final float flingFriction = ViewConfiguration.getScrollFriction();
    private final float physicalCoeff;
    private float velocity;
    private long startTime;

    public FlingHelper(Context context) {
        float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        physicalCoeff = SensorManager.GRAVITY_EARTH * 39.37f * ppi * 0.84f;
    }

    /** Starts tracking a new fling. */
    public void handleFling(int velocity) {
        setVelocity(velocity);
    }

    public void setVelocity(int velocity) {
        this.velocity = velocity;
        this.startTime = SystemClock.uptimeMillis();
    }

    public void reset() {
        clear();
    }

    public void clear() {
        velocity = 0;
        startTime = 0;
    }

    public boolean hasPendingFling() {
        return velocity != 0;
    }

    /**
     * Velocity left of the tracked fling now, with its sign. It falls off linearly over the
     * fling's duration and is 0 once the fling is over.
     */
    public float getVelocity() {
        if (velocity == 0) {
            return 0;
        }
        double duration = getFlingDuration(velocity);
        long elapsed = SystemClock.uptimeMillis() - startTime;
        if (duration <= 0 || elapsed >= duration) {
            return 0;
        }
        return (float) (velocity * (1.0 - elapsed / duration));
    }

    /** Distance in px that a fling at this velocity travels; 0 for no velocity. */
    public double getFlingDistance(float velocity) {
        if (velocity == 0) {
            return 0;
        }
        double l = getSplineDeceleration(velocity);
        return flingFriction * physicalCoeff * Math.exp(DECELERATION_RATE / (DECELERATION_RATE - 1.0) * l);
    }

    /** Duration in ms of a fling at this velocity. */
    private double getFlingDuration(float velocity) {
        double l = getSplineDeceleration(velocity);
        return 1000.0 * Math.exp(l / (DECELERATION_RATE - 1.0));
    }

    private double getSplineDeceleration(float velocity) {
        return Math.log(INFLEXION * Math.abs(velocity) / (flingFriction * physicalCoeff));
    }
}
