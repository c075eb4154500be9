package com.dianping.dataservice;

/**
 * Runs requests asynchronously and reports each to its listener.
 */
public interface DataService<T extends DataRequest, R extends DataResult> {
    void exec(T request, ResponseListener<T, R> listener);
}
