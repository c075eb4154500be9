/*
 * Keeps one Trace per request id in a process-wide map. get creates a Trace on first use and
 * returns that same object to every later caller until remove drops it. A Trace collects phase
 * timings in insertion order together with code, source and tunnel, and build joins the last three
 * with the id.
 */
package com.dianping.nvnetwork;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The trace of a request while it runs, by request id: its phase timings, 0-RTT facts and the
 * outcome, built into the trace text of the report.
 */
public final class RequestTracer {

    private static final Map<String, Trace> TRACES = new ConcurrentHashMap<>();

    private RequestTracer() {
    }

    public static Trace get(String reqId) {
        Trace trace = TRACES.get(reqId);
        if (trace == null) {
            // Checking again under the lock means two threads asking for a new id at once end up
            // sharing one Trace, not holding two.
            synchronized (TRACES) {
                trace = TRACES.get(reqId);
                if (trace == null) {
                    trace = new Trace(reqId);
                    TRACES.put(reqId, trace);
                }
            }
        }
        return trace;
    }

    public static void remove(String reqId) {
        TRACES.remove(reqId);
    }

    /** One request's trace. */
    public static final class Trace {
        public final String reqId;
        /**
         * Keeps insertion order and is guarded by the Trace's own lock in timing and timings.
         * Setting a phase again replaces its value but keeps its first position.
         */
        public final Map<String, Long> timings = new LinkedHashMap<>();
        public volatile int zeroRtt;
        public volatile int zeroRtts;
        public volatile int requestStartGap;
        public volatile int businessCode;
        public volatile int source;
        public volatile int tunnel;
        public volatile Map<String, String> responseHeaders = new HashMap<>();

        Trace(String reqId) {
            this.reqId = reqId;
        }

        public int zeroRtt() {
            return zeroRtt;
        }

        public int zeroRtts() {
            return zeroRtts;
        }

        public int requestStartGap() {
            return requestStartGap;
        }

        public Trace businessCode(int code) {
            this.businessCode = code;
            return this;
        }

        public Trace source(int source) {
            this.source = source;
            return this;
        }

        public Trace tunnel(int tunnel) {
            this.tunnel = tunnel;
            return this;
        }

        public Trace responseHeaders(Map<String, String> headers) {
            // A null map becomes an empty map, so readers need no null check.
            this.responseHeaders = headers == null ? new HashMap<String, String>() : headers;
            return this;
        }

        public synchronized Trace timing(String phase, long millis) {
            timings.put(phase, millis);
            return this;
        }

        public synchronized Map<String, Long> timings() {
            // Returns a copy, so callers can iterate it while other threads keep adding phases.
            return new LinkedHashMap<>(timings);
        }

        /** "reqId|code|source|tunnel". */
        public String build() {
            // For example, id 7, code 200, source 0 and tunnel 2 give "7|200|0|2"; any of these
            // that was never set prints as 0.
            return reqId + "|" + businessCode + "|" + source + "|" + tunnel;
        }
    }
}
