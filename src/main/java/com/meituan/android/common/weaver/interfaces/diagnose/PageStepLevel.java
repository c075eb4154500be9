package com.meituan.android.common.weaver.interfaces.diagnose;

/** How far a page step goes: kept for the trace only, or reported as a metric. */
public enum PageStepLevel {
    OFFLINE_TRACE,
    ONLINE_METRICS
}
