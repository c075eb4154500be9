package com.meituan.android.privacy.impl;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Foreground state of the app as the privacy SDK sees it, with listeners told of each switch.
 */
public final class AppStateObserver {
    public static volatile boolean foreground;
    /** Lock the set while iterating it. */
    public static final Set<Listener> listeners = Collections.synchronizedSet(new LinkedHashSet<Listener>());

    public interface Listener {
        void onChanged(boolean foreground);
    }

    public static void addListener(Listener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }
}
