/*
 * Data types of a call report. ReportSource maps where a call came from to its tag text, and
 * MetricsData carries one call's name, source, sample rate, tags and origin fields.
 */
package com.meituan.msi.metrics;

import java.util.Map;

/**
 * What ApiCallReporter reports about an API call.
 */
public final class MsiMetrics {
    private MsiMetrics() {
    }

    /** Where the call came from; its value is the "source" tag of the report. */
    public enum ReportSource {
        MSI("msi"),
        CONTAINER("container");

        private final String value;

        ReportSource(String value) {
            this.value = value;
        }

        public String reportSourceValue() {
            return value;
        }
    }

    /** One API call to report. */
    public static class MetricsData {
        public String apiName;
        /**
         * New data reports as "msi" unless the caller sets CONTAINER.
         */
        public ReportSource reportSource = ReportSource.MSI;
        /**
         * Starts at 1 unless the caller lowers it.
         */
        public float sampleRate = 1f;
        public Map<String, Object> tags;
        public String callApiSource;
        public String from;
        /**
         * Boxed, so it stays null until set, which is a third state besides true and false.
         */
        public Boolean titansNewArchitecture;

        public String getApiName() {
            return apiName;
        }

        public ReportSource getReportSource() {
            return reportSource;
        }

        public float getSampleRate() {
            return sampleRate;
        }

        public Map<String, Object> getTags() {
            return tags;
        }

        public String getCallApiSource() {
            return callApiSource;
        }

        public String getFrom() {
            return from;
        }

        public Boolean getTitansNewArchitecture() {
            return titansNewArchitecture;
        }
    }
}
