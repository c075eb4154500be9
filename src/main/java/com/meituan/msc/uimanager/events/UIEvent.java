/*
 * A base for view interaction events whose dispatch goes through dispatchEvent, which in turn
 * calls Event.dispatch.
 */
package com.meituan.msc.uimanager.events;

import android.view.View;

/**
 * 视图交互事件（点击、触摸等），分发前会通知 EventDispatcher 的监听者
 */
public abstract class UIEvent<T extends UIEvent> extends Event<T> {

    protected UIEvent() {
    }

    protected UIEvent(int viewTag) {
        super(viewTag);
    }

    protected UIEvent(int viewTag, View view) {
        super(viewTag, view);
    }

    @Override
    public void dispatch(RCTEventEmitter emitter) {
        dispatchEvent(emitter);
    }

    /**
     * Overriding this changes what dispatch does, since dispatch only forwards here.
     */
    public void dispatchEvent(RCTEventEmitter emitter) {
        super.dispatch(emitter);
    }
}
