package com.meituan.msc.uimanager.events;

import android.view.View;

/**
 * 带来源 View 的视图事件：以 view tag 与来源 View 初始化
 */
public abstract class ViewEvent<T extends Event> extends Event<T> {

    protected ViewEvent(int viewTag, View view) {
        super(viewTag, view);
    }
}
