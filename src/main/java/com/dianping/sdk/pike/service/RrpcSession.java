package com.dianping.sdk.pike.service;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * An rrpc push waiting for the business's reply: where it came from, when it times out, and the
 * handler message "what" of its timeout.
 */
public final class RrpcSession {
    private static final AtomicInteger NEXT = new AtomicInteger(1000);

    public final String rrpcId;
    public final int timeoutWhat;
    public String bizId;
    public String messageId;
    public String topic;
    public long topicSeq;
    public long timeoutMillis;
    public long createTime;
    public volatile boolean timeoutScheduled;
    public volatile boolean finished;
    public volatile boolean replied;

    public RrpcSession() {
        int n = NEXT.incrementAndGet();
        this.timeoutWhat = n;
        this.rrpcId = "rrpc-" + n;
        this.createTime = System.currentTimeMillis();
    }

    public void onTimeoutScheduled() {
        timeoutScheduled = true;
    }

    /** Ends the session: replied is true when the business answered, false when it timed out. */
    public void finish(boolean replied) {
        this.finished = true;
        this.replied = replied;
    }
}
