/*
 * Wraps each registered activity's window callback in a dynamic proxy. Every dispatched touch
 * event then reaches the touch tracker, the event collector and that activity's registered
 * callback before the original callback sees it. Callbacks live in a WeakHashMap keyed by
 * activity, so the map does not keep activities reachable.
 */
package com.meituan.metrics.window.callback;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.Window;

import com.meituan.metrics.view.event.EventCollector;
import com.meituan.metrics.view.event.TouchEventTracker;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Hooks an activity's window callback once, so its touch events also reach the touch tracker, the
 * event collector and the registered callback.
 */
public final class TouchEventManager {
    private static final TouchEventManager INSTANCE = new TouchEventManager();
    private final Map<Activity, TouchEventCallback> callbacks = new WeakHashMap<>();

    public static TouchEventManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(final Activity activity, TouchEventCallback callback) {
        if (activity == null || callback == null) {
            return;
        }
        // A second register for the same activity only replaces its callback; checking the map
        // first keeps the window from being wrapped twice.
        boolean hooked = callbacks.containsKey(activity);
        callbacks.put(activity, callback);
        Window window = activity.getWindow();
        // With no window or no existing callback there is nothing to wrap, but the callback is
        // still stored.
        if (hooked || window == null || window.getCallback() == null) {
            return;
        }
        final Window.Callback original = window.getCallback();
        window.setCallback((Window.Callback) Proxy.newProxyInstance(Window.Callback.class.getClassLoader(),
                new Class<?>[]{Window.Callback.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // All other Window.Callback methods pass straight through to the original.
                        if ("dispatchTouchEvent".equals(method.getName()) && args != null && args[0] instanceof MotionEvent) {
                            onTouch(activity, (MotionEvent) args[0]);
                        }
                        try {
                            return method.invoke(original, args);
                        } catch (java.lang.reflect.InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }
                }));
    }

    private void onTouch(Activity activity, MotionEvent event) {
        TouchEventTracker.getInstance().onTouch(event);
        EventCollector.getInstance().collect(activity, event);
        TouchEventCallback callback;
        // The lookup is guarded against concurrent register, but the callback itself runs outside
        // the lock.
        synchronized (this) {
            callback = callbacks.get(activity);
        }
        if (callback != null) {
            callback.dispatchTouchEvent(activity, event);
        }
    }
}
