/*
 * An event list that can be used from several threads: adding, clearing and copying all hold the
 * same lock. snapshotEvents returns a shallow copy, so callers can iterate it without the lock
 * while other threads keep adding events.
 */
package com.meituan.msc.util.perf;

import java.util.ArrayList;
import java.util.List;

public final class PerfEventBuffer implements PerfEventStore {
    public ArrayList<PerfEvent> events;
    public Object lock = new Object();

    public PerfEventBuffer() {
        // The capacity of 500 only presizes the list; it does not limit how many events it holds.
        this.events = new ArrayList<>(500);
    }

    public void addEvent(PerfEvent perfEvent) {
        synchronized (this.lock) {
            this.events.add(perfEvent);
        }
    }

    @Override
    public void clearEvents() {
        synchronized (this.lock) {
            this.events.clear();
        }
    }

    public List<PerfEvent> snapshotEvents() {
        List<PerfEvent> list;
        synchronized (this.lock) {
            list = (List) this.events.clone();
        }
        return list;
    }
}
