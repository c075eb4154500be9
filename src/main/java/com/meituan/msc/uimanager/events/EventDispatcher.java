/*
 * Delivers events on the caller's thread. A UIEvent first goes to every listener, then any event
 * is sent through the emitter and disposed.
 */
package com.meituan.msc.uimanager.events;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.uimanager.UIViewOperationQueue;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 页面的事件分发：通知监听者，再经事件发射器交给 JS，分发后回收事件
 */
public class EventDispatcher {
    /**
     * Copy-on-write, so listeners can be added or removed while a dispatch is iterating.
     */
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final RCTEventEmitter emitter;

    public EventDispatcher(ReactContext reactContext) {
        this(new ReactEventEmitter(reactContext));
    }

    public EventDispatcher(RCTEventEmitter emitter) {
        this.emitter = emitter;
    }

    public RCTEventEmitter getEmitter() {
        return emitter;
    }

    public void dispatchEvent(Event event) {
        if (event == null) {
            return;
        }
        if (event instanceof UIEvent) {
            for (EventListener listener : listeners) {
                listener.onEventDispatch((UIEvent) event);
            }
        }
        // dispose runs in finally, so the event is released even when the emitter throws.
        try {
            event.dispatch(emitter);
        } finally {
            event.dispose();
        }
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    /** 在 UI 线程上执行一个与事件同序的任务 */
    public void post(final UIViewOperationQueue.UIOperation operation) {
        // Wraps the operation in a Runnable handed to UiThreadUtil.runOnUiThread.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                operation.execute();
            }
        });
    }
}
