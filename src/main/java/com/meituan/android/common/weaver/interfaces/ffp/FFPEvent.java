package com.meituan.android.common.weaver.interfaces.ffp;

/**
 * A first-frame measurement of one page: its id and the time span.
 */
public class FFPEvent {
    public final String pageId;
    public final long startTime;
    public final long endTime;

    public FFPEvent(String pageId, long startTime, long endTime) {
        this.pageId = pageId;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getPageId() {
        return pageId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
