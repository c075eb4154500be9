/*
 * Base for objects that raise events. dispatch hands each event straight to the subclass's
 * handleEvent on the calling thread, and getHandler returns null unless a subclass overrides it.
 */
package com.meituan.msc.modules.manager;

/**
 * 事件来源，产生事件回调的对象，继承此类，可以处理各种类型的事件
 */
public abstract class EventSource {
    public final void dispatch(int eventName, Object params) {
        handleEvent(eventName, params);
    }

    public abstract void handleEvent(int eventName, Object params);

    public EventHandler getHandler() {
        return null;
    }
}
