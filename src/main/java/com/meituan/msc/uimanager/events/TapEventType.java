/*
 * Maps tap gestures to JS event names: getTapEventName(LONG_PRESS) returns longpress, and a null
 * type throws NullPointerException.
 */
package com.meituan.msc.uimanager.events;

/**
 * 列表中的点击手势类型与其事件名
 */
public enum TapEventType {
    TAP("tap"),
    LONG_PRESS("longpress");

    private final String eventName;

    TapEventType(String eventName) {
        this.eventName = eventName;
    }

    public static String getTapEventName(TapEventType type) {
        return type.eventName;
    }
}
