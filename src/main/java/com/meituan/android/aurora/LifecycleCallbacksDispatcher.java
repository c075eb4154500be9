/*
 * Fans each activity lifecycle event out to a list of callbacks. The constructor hands this object
 * to the application once, and register and unregister then change only the list, so callbacks can
 * be added or removed at any time without touching that registration. Each event is passed on with
 * the same arguments to the registered callbacks in registration order.
 */
package com.meituan.android.aurora;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * AuroraApplication 的生命周期回调分发器：自身向框架登记一次，再把每个回调转给
 * registerActivityLifecycleCallbacks 登记进来的对象。
 */
public final class LifecycleCallbacksDispatcher implements Application.ActivityLifecycleCallbacks {

    /**
     * Copy-on-write, so each dispatch loop walks a snapshot: a callback that registers or
     * unregisters during an event causes no ConcurrentModificationException, and the change shows
     * from the next event on.
     */
    public final CopyOnWriteArrayList<Application.ActivityLifecycleCallbacks> callbacks = new CopyOnWriteArrayList<>();

    public LifecycleCallbacksDispatcher(AuroraApplication<?> application) {
        application.addLifecycleCallbacks(this);
    }

    public void register(Application.ActivityLifecycleCallbacks callback) {
        if (callback != null) {
            // Null is ignored and a callback already present is not added again, so each callback
            // is called once per event.
            callbacks.addIfAbsent(callback);
        }
    }

    public void unregister(Application.ActivityLifecycleCallbacks callback) {
        callbacks.remove(callback);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // An exception thrown by one callback leaves this loop, so the callbacks after it do not
        // get this event.
        for (Application.ActivityLifecycleCallbacks c : callbacks) {
            c.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (Application.ActivityLifecycleCallbacks c : callbacks) {
            c.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (Application.ActivityLifecycleCallbacks c : callbacks) {
            c.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (Application.ActivityLifecycleCallbacks c : callbacks) {
            c.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (Application.ActivityLifecycleCallbacks c : callbacks) {
            c.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (Application.ActivityLifecycleCallbacks c : callbacks) {
            c.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (Application.ActivityLifecycleCallbacks c : callbacks) {
            c.onActivityDestroyed(activity);
        }
    }
}
