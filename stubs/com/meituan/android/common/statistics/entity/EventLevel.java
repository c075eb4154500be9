/* Small working replacement for the statistics SDK (outside SDK): report urgency. */
package com.meituan.android.common.statistics.entity;

public enum EventLevel {
    NORMAL, URGENT
}
