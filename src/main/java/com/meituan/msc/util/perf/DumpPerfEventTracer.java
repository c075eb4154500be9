/*
 * A perf tracer that checks its switch on every event call. When the switch is off, the start,
 * end, complete, timed and instant calls return one shared placeholder event, and addEvent records
 * nothing. Events in the "javaMethod" category go into their own buffer rather than the parent
 * store. getEvents merges both stores, and clearEvents empties both whatever the switch state.
 */
package com.meituan.msc.util.perf;

import java.util.ArrayList;
import java.util.List;

public final class DumpPerfEventTracer extends PerfEventTracer {
    /**
     * This placeholder is returned while tracing is off, so callers get the same object every time
     * and it is never stored.
     */
    public PerfEvent dumpEvent = new PerfEvent("dump", "d");
    public PerfEventBuffer javaMethodEvents = new PerfEventBuffer();
    public PerfTraceSwitch switchConfig;

    public DumpPerfEventTracer(PerfTraceSwitch perfTraceSwitch) {
        this.switchConfig = perfTraceSwitch;
    }

    @Override
    public PerfEvent startEvent(String name) {
        if (!this.switchConfig.isEnabled()) {
            return this.dumpEvent;
        }
        return super.startEvent(name);
    }

    @Override
    public PerfEvent endEvent(String name) {
        if (!this.switchConfig.isEnabled()) {
            return this.dumpEvent;
        }
        return super.endEvent(name);
    }

    @Override
    public void clearEvents() {
        super.clearEvents();
        this.javaMethodEvents.clearEvents();
    }

    @Override
    public PerfEvent completeEvent(long startTime, long endTime) {
        if (!this.switchConfig.isEnabled()) {
            return this.dumpEvent;
        }
        return super.completeEvent(startTime, endTime);
    }

    @Override
    public PerfEvent timedEvent(String name, long timestamp) {
        if (!this.switchConfig.isEnabled()) {
            return this.dumpEvent;
        }
        return super.timedEvent(name, timestamp);
    }

    @Override
    public void addEvent(PerfEvent perfEvent) {
        if (this.switchConfig.isEnabled()) {
            // Only "javaMethod" events are split off; every other category goes to the parent
            // tracer.
            if ("javaMethod".equals(perfEvent.getCategory())) {
                this.javaMethodEvents.addEvent(perfEvent);
            } else {
                super.addEvent(perfEvent);
            }
        }
    }

    @Override
    public List<PerfEvent> getEvents() {
        // Each call builds a new list, with the parent's events first and then a snapshot of the
        // javaMethod events.
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(super.getEvents());
        arrayList.addAll(this.javaMethodEvents.snapshotEvents());
        return arrayList;
    }

    @Override
    public PerfEvent instant(String name) {
        if (!this.switchConfig.isEnabled()) {
            return this.dumpEvent;
        }
        return super.instant(name);
    }
}
