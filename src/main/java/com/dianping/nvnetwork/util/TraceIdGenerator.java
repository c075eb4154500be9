package com.dianping.nvnetwork.util;

import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Makes the M-SHARK-TRACEID of each request: a random process prefix and a counter.
 */
public final class TraceIdGenerator {

    private static final TraceIdGenerator INSTANCE = new TraceIdGenerator();

    public static TraceIdGenerator getInstance() {
        return INSTANCE;
    }

    private final String prefix = Long.toHexString(new Random().nextLong() & 0xffffffffffL);
    private final AtomicLong counter = new AtomicLong();

    public String nextTraceId() {
        return prefix + "-" + Long.toHexString(System.currentTimeMillis()) + "-" + counter.incrementAndGet();
    }
}
