/*
 * Frame callback base class: subclass work runs in doFrameGuarded, and a RuntimeException goes to
 * the ReactContext instead of the Choreographer.
 */
package com.meituan.msc.uimanager;

import android.view.Choreographer;

import com.meituan.msc.jse.bridge.ReactContext;

/**
 * 帧回调：doFrameGuarded 中的异常交给页面的 ReactContext 处理，不让它打断帧循环
 */
public abstract class ChoreographerCallback implements Choreographer.FrameCallback {
    private final ReactContext reactContext;

    protected ChoreographerCallback(ReactContext reactContext) {
        this.reactContext = reactContext;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        // Only RuntimeException is caught here; Errors and checked throwables still propagate.
        try {
            doFrameGuarded(frameTimeNanos);
        } catch (RuntimeException e) {
            reactContext.handleException(e);
        }
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    protected void doFrameGuarded(long frameTimeNanos) {
    }
}
