/*
 * Reports the outcome of one image load: its two factories fix the event type, and that type, kept
 * by ImageEvent, picks both the event name and the payload. A load event sends width and height;
 * an error event sends only errMsg.
 */
package com.meituan.msc.mmpviews.image;

import android.view.View;

import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.WritableMap;

/**
 * 图片加载结果：ON_LOAD 带图片宽高，ON_ERROR 带错误信息
 */
public class ImageLoadEvent extends ImageEvent<ImageLoadEvent> {
    private final int width;
    private final int height;
    private final String errorMessage;

    private ImageLoadEvent(int viewTag, int eventType, int width, int height, String errorMessage, View view) {
        super(viewTag, eventType, view);
        this.width = width;
        this.height = height;
        this.errorMessage = errorMessage;
    }

    public static ImageLoadEvent createLoadEvent(int viewTag, int width, int height, View view) {
        return new ImageLoadEvent(viewTag, ON_LOAD, width, height, null, view);
    }

    public static ImageLoadEvent createErrorEvent(int viewTag, String errorMessage, View view) {
        // Width and height are zero here and are never sent for an error.
        return new ImageLoadEvent(viewTag, ON_ERROR, 0, 0, errorMessage, view);
    }

    /** 事件类型对应的事件名 */
    public static String eventNameForType(int eventType) {
        switch (eventType) {
            case ON_ERROR:
                return "topError";
            case ON_LOAD:
                return "topLoad";
            default:
                // Only ON_ERROR and ON_LOAD have names; any other type throws, and getEventName
                // throws with it.
                throw new IllegalStateException("Invalid image event: " + eventType);
        }
    }

    @Override
    public String getEventName() {
        return eventNameForType(getEventType());
    }

    @Override
    public WritableMap getEventData() {
        WritableMap data = Arguments.createMap();
        if (getEventType() == ON_LOAD) {
            data.putInt("width", width);
            data.putInt("height", height);
        } else {
            // Any type other than ON_LOAD lands here; a null message is put as is.
            data.putString("errMsg", errorMessage);
        }
        return data;
    }
}
