package com.meituan.msc.uimanager.events;

/**
 * 监听经 EventDispatcher 分发的视图事件
 */
public interface EventListener {
    void onEventDispatch(UIEvent event);
}
