package com.meituan.metrics.view.event;

/**
 * The last gesture: a tap, or a move (drag or scroll).
 */
public class TouchAction {
    public final boolean isMove;
    public final long time;

    public TouchAction(boolean isMove, long time) {
        this.isMove = isMove;
        this.time = time;
    }
}
