package com.meituan.msc.util.perf;

/**
 * Process-wide trace of the container's launch steps.
 */
public final class PerfMonitor {
    public static final PerfEventRecorder events = new PerfEventRecorder();
    public static final PerfRecorder recorder = new PerfRecorder(events);
    public static final PerfEventTracer tracer = new PerfEventTracer();
    public static final PerfRecorder INSTANCE = recorder;
    public static final PerfRecorder instance = recorder;

    private PerfMonitor() {
    }

    public static PerfRecorder getInstance() {
        return recorder;
    }

    /** Records the begin event of an unnamed native call span. */
    public static PerfEvent begin() {
        return begin("invoke");
    }

    /** Records the begin event of a span. */
    public static PerfEvent begin(String name) {
        return recorder.start(name).record();
    }

    /** Ends a span that a caller traces by name. */
    public static PerfEvent endTrace(String name) {
        return end(name);
    }

    /** Records the end event of a span; args added afterwards still land on the recorded event. */
    public static PerfEvent end(String name) {
        return recorder.end(name).record();
    }
}
