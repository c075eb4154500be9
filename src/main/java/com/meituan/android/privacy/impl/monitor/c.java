package com.meituan.android.privacy.impl.monitor;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registry of the privacy monitor listeners.
 */
public final class c {
    public static final CopyOnWriteArrayList<d> listeners = new CopyOnWriteArrayList<>();

    public static void e(d listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void dispatch(String op, String token, int code) {
        for (d listener : listeners) {
            listener.onAccess(op, token, code);
        }
    }
}
