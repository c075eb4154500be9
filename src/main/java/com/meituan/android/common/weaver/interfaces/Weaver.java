package com.meituan.android.common.weaver.interfaces;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The weaver's event bus: posted events are kept (the newest 200) for the measurements that read
 * them (the launch report's first-screen fields, MetricsFFPImpl).
 */
public final class Weaver {
    private static final Weaver INSTANCE = new Weaver();
    private static final int MAX_EVENTS = 200;

    private final LinkedList<WeaverEvent> events = new LinkedList<>();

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
    }

    /** The kept events, oldest first. */
    public List<WeaverEvent> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
