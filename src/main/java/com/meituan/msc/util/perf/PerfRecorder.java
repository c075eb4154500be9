package com.meituan.msc.util.perf;

/**
 * Makes begin/end/instant events on a PerfEventRecorder; an event is kept once record() is called.
 */
public class PerfRecorder {
    public final PerfEventRecorder recorder;

    public PerfRecorder(PerfEventRecorder recorder) {
        this.recorder = recorder;
    }

    public PerfEvent start(String name) {
        return new PerfEvent(name, "B").bind(recorder);
    }

    public PerfEvent end(String name) {
        return new PerfEvent(name, "E").bind(recorder);
    }

    public PerfEvent mark(String name) {
        return new PerfEvent(name, "i").bind(recorder);
    }

    public PerfEvent begin(String name) {
        return start(name);
    }

    public PerfEvent createEvent(String name, long timestamp) {
        return new PerfEvent(name, "i", timestamp).bind(recorder);
    }

    /** The last recorded event of that name (a new unrecorded one when there is none). */
    public PerfEvent getEvent(String name) {
        java.util.List<PerfEvent> events = recorder.getEvents();
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i).name.equals(name)) {
                return events.get(i);
            }
        }
        return new PerfEvent(name, "B").bind(recorder);
    }

    public PerfEvent getTrace(String name) {
        return getEvent(name);
    }
}
