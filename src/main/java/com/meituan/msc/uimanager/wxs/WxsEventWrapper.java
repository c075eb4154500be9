/*
 * A custom event raised from WXS. Callers fill it through the setters after construction, and only
 * the view tag is fixed at creation. The event name is whatever type was set, the payload is the
 * JSON data, and the bubbles and composed flags are stored only for readers of the getters.
 */
package com.meituan.msc.uimanager.wxs;

import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.jse.bridge.MSCWritableMap;
import com.meituan.msc.uimanager.events.UIEvent;

import org.json.JSONObject;

/**
 * WXS 脚本派发的自定义事件：事件名、数据、是否冒泡、是否穿过组件边界（composed）
 */
public final class WxsEventWrapper extends UIEvent<WxsEventWrapper> {
    private String type;
    private JSONObject data;
    private boolean bubbles;
    private boolean composed;

    public WxsEventWrapper(int viewTag) {
        super(viewTag);
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void setBubbles(boolean bubbles) {
        this.bubbles = bubbles;
    }

    public void setComposed(boolean composed) {
        this.composed = composed;
    }

    public boolean isBubbles() {
        return bubbles;
    }

    public boolean isComposed() {
        return composed;
    }

    @Override
    public String getEventName() {
        return type;
    }

    @Override
    public WritableMap getEventData() {
        // With no data set, an empty JSON object is sent rather than null.
        return new MSCWritableMap(data == null ? new JSONObject() : data);
    }

    @Override
    public boolean canCoalesce() {
        // Each WXS event is delivered on its own and is never merged with a later one on the same
        // view.
        return false;
    }
}
