/*
 * Touch event for one view. It copies the MotionEvent on construction, builds the touch array
 * lazily, lets only MOVE events coalesce, and dispatches through TouchEventDispatcher. onDispose
 * recycles the copy, so getMotionEvent returns null after dispose.
 */
package com.meituan.msc.uimanager.events;

import android.view.MotionEvent;

import com.meituan.msc.jse.bridge.WritableArray;

/**
 * 视图上的一次触摸：触摸类型、原始 MotionEvent 与目标视图在页面中的位置
 */
public class TouchEvent extends UIEvent<TouchEvent> {
    private TouchEventType touchEventType;
    private MotionEvent motionEvent;
    private float viewX;
    private float viewY;
    private WritableArray touches;

    public TouchEvent(int viewTag, TouchEventType type, MotionEvent motionEvent, float viewX, float viewY) {
        super(viewTag);
        this.touchEventType = type;
        // obtain makes a copy, so the caller can recycle its own MotionEvent; this copy is
        // recycled in onDispose.
        this.motionEvent = MotionEvent.obtain(motionEvent);
        this.viewX = viewX;
        this.viewY = viewY;
    }

    public TouchEventType getTouchEventType() {
        return touchEventType;
    }

    public MotionEvent getMotionEvent() {
        return motionEvent;
    }

    public float getViewX() {
        return viewX;
    }

    public float getViewY() {
        return viewY;
    }

    /** 页面坐标下的触点列表，首次读取时生成 */
    public WritableArray getTouches() {
        if (touches == null) {
            // Built on the first call and cached; later calls return the same array.
            touches = TouchEventDispatcher.createTouchArray(getViewTag(), this);
        }
        return touches;
    }

    @Override
    public String getEventName() {
        return TouchEventType.getJSEventName(touchEventType);
    }

    @Override
    public boolean canCoalesce() {
        // Only MOVE events may merge; any other touch type is not coalesced.
        return touchEventType == TouchEventType.MOVE;
    }

    @Override
    public void dispatchEvent(RCTEventEmitter emitter) {
        TouchEventDispatcher.dispatchTouch(emitter, touchEventType, getViewTag(), this);
    }

    @Override
    public void onDispose() {
        if (motionEvent != null) {
            motionEvent.recycle();
            // Cleared after recycle so a second onDispose call does not recycle the same event
            // twice.
            motionEvent = null;
        }
    }
}
