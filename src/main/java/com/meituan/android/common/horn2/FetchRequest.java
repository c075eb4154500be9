package com.meituan.android.common.horn2;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * One fetch of a registered key.
 */
public final class FetchRequest {
    public final ConfigIdentity identity;
    public volatile String source = "";
    /** Whether the result goes to the identity's callback. */
    public volatile boolean dispatchCallback;
    /** false: skip the stored value's load interval and ask the server. */
    public volatile boolean useCache = true;
    /** Whether the load interval of the stored value is honoured. */
    public volatile boolean useDuration = true;
    /** Only the stored value is delivered, nothing is fetched. */
    public volatile boolean cacheOnly;
    private final CountDownLatch done = new CountDownLatch(1);

    public FetchRequest(ConfigIdentity identity) {
        this.identity = identity;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void enableCallback() {
        dispatchCallback = true;
    }

    public boolean isCacheOnly() {
        return cacheOnly;
    }

    /** Releases whoever waits for this request. */
    public void finish() {
        done.countDown();
    }

    public void complete() {
        done.countDown();
    }

    public boolean await(long timeoutMs) throws InterruptedException {
        return done.await(timeoutMs, TimeUnit.MILLISECONDS);
    }
}
