/*
 * A PerfTracer that creates each event with its phase ("B", "E", "i" or "X"), adds it to the
 * buffer at once and returns it. Nothing is waiting to be recorded later. clearEvents and
 * getEvents work on the same buffer.
 */
package com.meituan.msc.util.perf;

import java.util.List;

/**
 * A PerfTracer that keeps the events it makes in one buffer.
 */
public class PerfEventTracer implements PerfTracer, PerfEventStore {
    private final PerfEventBuffer buffer = new PerfEventBuffer();

    public void addEvent(PerfEvent perfEvent) {
        buffer.addEvent(perfEvent);
    }

    @Override
    public void clearEvents() {
        buffer.clearEvents();
    }

    public List<PerfEvent> getEvents() {
        return buffer.snapshotEvents();
    }

    private PerfEvent add(PerfEvent event) {
        addEvent(event);
        return event;
    }

    @Override
    public PerfEvent completeEvent(long startTime, long endTime) {
        PerfEvent event = new PerfEvent("complete", "X", startTime);
        // For example, a start of 100 and an end of 250 give a "complete" event at 100 with a
        // duration of 150.
        event.duration = endTime - startTime;
        return add(event);
    }

    @Override
    public PerfEvent endEvent(String name) {
        return add(new PerfEvent(name, "E"));
    }

    @Override
    public PerfEvent instant(String name) {
        return add(new PerfEvent(name, "i"));
    }

    @Override
    public PerfEvent startEvent(String name) {
        return add(new PerfEvent(name, "B"));
    }

    @Override
    public PerfEvent timedEvent(String name, long timestamp) {
        // An instant event stamped with the caller's time instead of the current time.
        return add(new PerfEvent(name, "i", timestamp));
    }
}
