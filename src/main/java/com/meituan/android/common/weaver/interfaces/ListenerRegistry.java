/*
 * A process-wide singleton maps each listener type to a copy-on-write list. register adds a
 * listener once per type, unregister removes it, and getListeners returns a typed snapshot.
 */
package com.meituan.android.common.weaver.interfaces;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners of the weaver's events, kept by the listener type they registered under.
 */
public final class ListenerRegistry {
    private static final ListenerRegistry INSTANCE = new ListenerRegistry();
    private final Map<Class<?>, List<Object>> listeners = new ConcurrentHashMap<>();

    public static ListenerRegistry getInstance() {
        return INSTANCE;
    }

    public <T> void register(T listener, Class<T> type) {
        if (listener == null || type == null) {
            return;
        }
        List<Object> list = listeners.get(type);
        // The list is created under the lock and checked again, so two threads registering the
        // first listener of a type share one list and neither add is lost.
        if (list == null) {
            synchronized (this) {
                list = listeners.get(type);
                if (list == null) {
                    list = new CopyOnWriteArrayList<>();
                    listeners.put(type, list);
                }
            }
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public <T> void unregister(T listener, Class<T> type) {
        List<Object> list = type == null ? null : listeners.get(type);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** The listeners registered under the type, in registration order. */
    public <T> List<T> getListeners(Class<T> type) {
        // A fresh list is returned, so callers may change it without touching the registry. A null
        // type fails at the lookup, since ConcurrentHashMap rejects null keys.
        List<T> result = new ArrayList<>();
        List<Object> list = listeners.get(type);
        if (list != null) {
            for (Object listener : list) {
                result.add(type.cast(listener));
            }
        }
        return result;
    }
}
