/*
 * Callback for first-frame reports. Each report arrives as one ReportEvent holding the span's
 * start and end times, the measured value and the report's fields.
 */
package com.meituan.android.common.weaver.interfaces.ffp;

import java.util.Map;

/**
 * Told of each first-frame report.
 */
public interface FfpListener {
    void onFfp(ReportEvent event);

    /** One report: the page's span, the measured value and its fields. */
    class ReportEvent {
        public final long startTime;
        public final long endTime;
        public final long value;
        /**
         * The map is stored as passed in, not copied, so a listener reading it sees later changes
         * made by whoever built the event.
         */
        public final Map<String, Object> extra;

        public ReportEvent(long startTime, long endTime, long value, Map<String, Object> extra) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.value = value;
            this.extra = extra;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public long getValue() {
            return value;
        }

        public Map<String, Object> getExtra() {
            return extra;
        }
    }
}
