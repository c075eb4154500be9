package com.meituan.msc.util.perf;

/**
 * Whether perf tracing is on; read on every event.
 */
public interface PerfTraceSwitch {
    boolean isEnabled();
}
