/*
 * Contract for sending view events and touch batches to JS, each tagged with the page id that
 * getPageId reports.
 */
package com.meituan.msc.uimanager.events;

import com.meituan.msc.jse.bridge.WritableArray;
import com.meituan.msc.jse.bridge.WritableMap;

/**
 * JS 侧的事件接收模块：视图事件与触摸事件
 */
public interface RCTEventEmitter {

    int getPageId();

    /**
     * The four-argument form carries no extra payload.
     */
    void receiveEvent(int pageId, int viewTag, String eventName, WritableMap event);

    /** extra: 来源 View、合并键或事件附带的数据 */
    void receiveEvent(int pageId, int viewTag, String eventName, WritableMap event, Object extra);

    void receiveTouches(int pageId, String eventName, WritableArray touches, WritableArray changedIndices, boolean isTap);
}
