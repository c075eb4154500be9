/*
 * Forwards events and touches to the JS-side RCTEventEmitter module, looked up on the context at
 * each call. When that module is not available, the event or touch is dropped without an error.
 */
package com.meituan.msc.uimanager.events;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.WritableArray;
import com.meituan.msc.jse.bridge.WritableMap;

/**
 * 页面的事件发射器：把原生事件交给 JS 模块 RCTEventEmitter
 */
public class ReactEventEmitter implements RCTEventEmitter {
    private final ReactContext reactContext;

    public ReactEventEmitter(ReactContext reactContext) {
        this.reactContext = reactContext;
    }

    public ReactContext getReactContext() {
        return reactContext;
    }

    @Override
    public int getPageId() {
        // Reports page id 0 when the context has no runtime delegate.
        return reactContext.getRuntimeDelegate() == null ? 0 : reactContext.getRuntimeDelegate().getPageId();
    }

    private RCTEventEmitter jsModule() {
        // Looked up on every call rather than held in a field, so a module that becomes available
        // later is used.
        return reactContext.getJSModule(RCTEventEmitter.class);
    }

    @Override
    public void receiveEvent(int pageId, int viewTag, String eventName, WritableMap event) {
        RCTEventEmitter js = jsModule();
        if (js != null) {
            js.receiveEvent(pageId, viewTag, eventName, event);
        }
    }

    @Override
    public void receiveEvent(int pageId, int viewTag, String eventName, WritableMap event, Object extra) {
        // The extra argument is ignored; the call behaves exactly like the four-argument form.
        receiveEvent(pageId, viewTag, eventName, event);
    }

    @Override
    public void receiveTouches(int pageId, String eventName, WritableArray touches, WritableArray changedIndices, boolean isTap) {
        RCTEventEmitter js = jsModule();
        if (js != null) {
            js.receiveTouches(pageId, eventName, touches, changedIndices, isTap);
        }
    }
}
