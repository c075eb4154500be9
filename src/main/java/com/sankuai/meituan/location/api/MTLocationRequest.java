/*
 * Chainable settings of a location request: each setter returns the request, and MTLocationManager
 * passes minTimeInterval (ms) and minDistanceInterval (m) to requestLocationUpdates and uses
 * timeout only for single requests.
 */
package com.sankuai.meituan.location.api;

/**
 * What a location request asks for; the token names the caller for privacy checks.
 */
public class MTLocationRequest {
    /**
     * Final, so the caller named at construction cannot change.
     */
    private final String token;
    private boolean needExtraInfo;
    /**
     * Both intervals default to 0, which asks the platform for updates as often as they come.
     */
    private long minTimeInterval;
    private float minDistanceInterval;
    private long timeout;

    public MTLocationRequest(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public boolean isNeedExtraInfo() {
        return needExtraInfo;
    }

    public MTLocationRequest setNeedExtraInfo(boolean needExtraInfo) {
        this.needExtraInfo = needExtraInfo;
        return this;
    }

    public long getMinTimeInterval() {
        return minTimeInterval;
    }

    public MTLocationRequest setMinTimeInterval(long minTimeInterval) {
        this.minTimeInterval = minTimeInterval;
        return this;
    }

    public float getMinDistanceInterval() {
        return minDistanceInterval;
    }

    public MTLocationRequest setMinDistanceInterval(float minDistanceInterval) {
        this.minDistanceInterval = minDistanceInterval;
        return this;
    }

    /** ms a single request waits for a fix; 0 = no limit. */
    public long getTimeout() {
        return timeout;
    }

    public MTLocationRequest setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }
}
