/*
 * Holds one page's first-frame start and end times plus its report fields. The extra map is kept
 * as passed, so later changes by the caller show through.
 */
package com.meituan.android.common.weaver.interfaces.ffp;

import java.util.Map;

/**
 * A page's first-frame span and the fields reported with it.
 */
public class FFPPageInfo {
    public final long startTime;
    public final long endTime;
    public final Map<String, Object> extra;

    public FFPPageInfo(long startTime, long endTime, Map<String, Object> extra) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.extra = extra;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public Map<String, Object> getExtra() {
        return extra;
    }
}
