package com.meituan.android.common.weaver.interfaces;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The weaver's event bus: posted events are kept (the newest 200) for the page that measures
 * them, and handed to the listeners.
 */
public final class Weaver {
    private static final Weaver INSTANCE = new Weaver();
    private static final int MAX_EVENTS = 200;

    /** Told of each posted event. */
    public interface Listener {
        void onEvent(WeaverEvent event);
    }

    private final LinkedList<WeaverEvent> events = new LinkedList<>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static Weaver getInstance() {
        return INSTANCE;
    }

    public void post(WeaverEvent event) {
        if (event == null) {
            return;
        }
        synchronized (events) {
            events.add(event);
            if (events.size() > MAX_EVENTS) {
                events.removeFirst();
            }
        }
        for (Listener listener : listeners) {
            listener.onEvent(event);
        }
    }

    public void addListener(Listener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /** The kept events, oldest first. */
    public List<WeaverEvent> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
