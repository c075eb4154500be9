/*
 * Four touch-handling modes that a view can take for pointer events.
 */
package com.meituan.msc.uimanager;

/**
 * 视图对触摸的响应方式（pointerEvents 属性）
 */
public enum PointerEvents {
    NONE,
    BOX_NONE,
    BOX_ONLY,
    AUTO
}
