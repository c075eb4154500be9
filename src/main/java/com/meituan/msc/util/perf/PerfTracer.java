/*
 * A tracer contract in which each method records a start, end, instant, timed or complete perf
 * event and returns the PerfEvent it produced.
 */
package com.meituan.msc.util.perf;

public interface PerfTracer {
    PerfEvent completeEvent(long startTime, long endTime);

    PerfEvent endEvent(String name);

    PerfEvent instant(String name);

    PerfEvent startEvent(String name);

    PerfEvent timedEvent(String name, long timestamp);
}
