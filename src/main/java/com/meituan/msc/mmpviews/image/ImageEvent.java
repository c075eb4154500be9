/*
 * Image component events keep a fixed type code, such as ON_ERROR or ON_LOAD, alongside the view
 * tag and view handed to UIEvent.
 */
package com.meituan.msc.mmpviews.image;

import android.view.View;

import com.meituan.msc.uimanager.events.UIEvent;

/**
 * 图片组件的事件（加载完成、加载失败）；带模糊背景的视图在收到它时重新取背景
 */
public abstract class ImageEvent<T extends ImageEvent> extends UIEvent<T> {
    public static final int ON_ERROR = 1;
    public static final int ON_LOAD = 2;

    /**
     * Set once by the constructor; any int is accepted, not only the two constants.
     */
    private final int eventType;

    protected ImageEvent(int viewTag, int eventType, View view) {
        super(viewTag, view);
        this.eventType = eventType;
    }

    public final int getEventType() {
        return eventType;
    }
}
