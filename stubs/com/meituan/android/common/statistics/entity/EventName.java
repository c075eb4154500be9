/* Small working replacement for the statistics SDK (outside SDK): event kinds. */
package com.meituan.android.common.statistics.entity;

public enum EventName {
    CLICK, MODEL_VIEW, PAGE_VIEW, PAGE_DISAPPEAR
}
