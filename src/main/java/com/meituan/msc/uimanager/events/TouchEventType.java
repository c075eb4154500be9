/*
 * Maps each touch phase to the event name the JS side expects; getJSEventName simply returns the
 * name given to the constant.
 */
package com.meituan.msc.uimanager.events;

/**
 * 触摸事件类型与其 JS 事件名
 */
public enum TouchEventType {
    START("topTouchStart"),
    END("topTouchEnd"),
    MOVE("topTouchMove"),
    CANCEL("topTouchCancel");

    private final String jsName;

    TouchEventType(String jsName) {
        this.jsName = jsName;
    }

    public static String getJSEventName(TouchEventType type) {
        return type.jsName;
    }
}
