/*
 * Names the three threads whose stalled frames are watched.
 */
package com.meituan.msc.performance.hitchframe;

/**
 * 被监控卡顿的线程
 */
public enum ThreadType {
    UI_THREAD,
    JS_THREAD,
    SHADOW_THREAD
}
