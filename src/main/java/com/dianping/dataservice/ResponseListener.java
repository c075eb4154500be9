package com.dianping.dataservice;

/**
 * Told when a request of a data service finished or failed.
 */
public interface ResponseListener<T extends DataRequest, R extends DataResult> {
    void onRequestFinish(T request, R response);

    void onRequestFailed(T request, R response);
}
