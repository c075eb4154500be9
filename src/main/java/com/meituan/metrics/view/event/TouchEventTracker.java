/*
 * Classifies each finished gesture as a tap or a move from the raw events fed to onTouch, and
 * publishes the result as lastAction.
 */
package com.meituan.metrics.view.event;

import android.view.MotionEvent;

/**
 * Tells taps from moves: a gesture whose pointer moved more than the slop is a move.
 */
public final class TouchEventTracker {
    private static final TouchEventTracker INSTANCE = new TouchEventTracker();
    private static final float SLOP_PX = 24f;
    public volatile TouchAction lastAction;
    private float downX;
    private float downY;
    private boolean moved;

    public static TouchEventTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized because the down position and the moved flag span several calls. A move past 24
     * px on either axis (e.g. x from 100 to 125) marks the gesture, and it stays marked until the
     * next down.
     */
    public synchronized void onTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getRawX() - downX) > SLOP_PX || Math.abs(event.getRawY() - downY) > SLOP_PX) {
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                lastAction = new TouchAction(moved, event.getEventTime());
                break;
            default:
                break;
        }
    }
}
