package com.meituan.metrics.window.callback;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.MotionEvent;

/**
 * Told of each touch event an activity's window dispatches.
 */
public interface TouchEventCallback {
    void dispatchTouchEvent(@Nullable Activity activity, MotionEvent motionEvent);
}
