package com.dianping.dataservice;

/**
 * Interface for listeners for various dataservice events
 *
 * @param <T> Class of data request
 * @param <R> Class of data response
 */
public interface ResponseCallback<T extends DataRequest, R extends DataResult> extends ResponseListener<T, R> {
    /**
     * Called before any response is delivered to this listener.
     */
    void onStart();

    /**
     * Called once the request has ended.
     */
    void onFinish();
}
