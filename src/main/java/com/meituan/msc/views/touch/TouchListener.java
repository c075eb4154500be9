package com.meituan.msc.views.touch;

import android.view.MotionEvent;

/**
 * Told of the touch events that reach a page's root view.
 */
public interface TouchListener {
    void onTouchEvent(MotionEvent motionEvent);
}
