/*
 * Classifies a touch stream as a tap. DOWN records position and time, and MOVE cancels tracking
 * once the finger strays past TAP_SLOP on either axis. UP reports a tap only if still tracking,
 * within the long-press timeout and within the slop. Events must arrive in order starting with
 * ACTION_DOWN, because that is the only place tracking starts.
 */
package com.meituan.msc.mmpviews.radio;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 识别一次点击：按下后在移动不超过阈值的情况下抬起
 */
public class RadioGestureDetector {
    /** 允许的移动距离（像素） */
    private static final float TAP_SLOP = 24f;

    private float downX;
    private float downY;
    private long downTime;
    private boolean tracking;

    /** 传入触摸事件；在构成一次点击的 ACTION_UP 上返回 true */
    public boolean handleTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downTime = event.getEventTime();
                tracking = true;
                return false;
            case MotionEvent.ACTION_MOVE:
                // With a slop of 24, moving 30 px right stops tracking for good, even if the
                // finger comes back before UP.
                if (tracking && (Math.abs(event.getX() - downX) > TAP_SLOP || Math.abs(event.getY() - downY) > TAP_SLOP)) {
                    tracking = false;
                }
                return false;
            case MotionEvent.ACTION_UP:
                // The slop is checked again at UP because the last MOVE may not carry the final
                // position.
                boolean tap = tracking && event.getEventTime() - downTime <= ViewConfiguration.getLongPressTimeout()
                        && Math.abs(event.getX() - downX) <= TAP_SLOP && Math.abs(event.getY() - downY) <= TAP_SLOP;
                tracking = false;
                return tap;
            // Any other action, such as CANCEL or a second pointer going down, aborts the tap.
            default:
                tracking = false;
                return false;
        }
    }
}
