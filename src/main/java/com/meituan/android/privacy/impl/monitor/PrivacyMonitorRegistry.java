/*
 * Keeps a copy-on-write list of access listeners and passes each guarded access to every one, in
 * registration order. dispatch iterates a snapshot, so a listener added during it is not called
 * that round.
 */
package com.meituan.android.privacy.impl.monitor;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registry of the privacy monitor listeners.
 */
public final class PrivacyMonitorRegistry {
    public static final CopyOnWriteArrayList<PrivacyAccessListener> listeners = new CopyOnWriteArrayList<>();

    public static void addListener(PrivacyAccessListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void dispatch(String op, String token, int code) {
        for (PrivacyAccessListener listener : listeners) {
            listener.onAccess(op, token, code);
        }
    }
}
