/*
 * Holds the listeners for foreground and background switches; the copy-on-write set ignores
 * duplicates and can be iterated while others register.
 */
package com.meituan.android.common.horn.extra.lifecycle;

import android.app.Application;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps the listeners that follow the application's foreground/background switches.
 */
public final class HornLifecycle {
    public final Set<HornLifecycleListener> listeners = new CopyOnWriteArraySet<>();

    public void register(Application application, HornLifecycleListener listener) {
        listeners.add(listener);
    }
}
