/*
 * Passes each named event and its data to every registered listener, in the order the listeners
 * were added.
 */
package com.meituan.msc.modules.engine;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Named runtime events (e.g. "App_Router") for whoever listens.
 */
public final class RuntimeEventDispatcher {
    /** Told of each dispatched event. */
    public interface Listener {
        void onEvent(String name, Object data);
    }

    /**
     * The copy-on-write list lets listeners be added or removed during a dispatch. A dispatch
     * already running iterates the snapshot it started with, and a listener added twice is called
     * twice.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void dispatch(String name, Object data) {
        for (Listener listener : listeners) {
            listener.onEvent(name, data);
        }
    }
}
