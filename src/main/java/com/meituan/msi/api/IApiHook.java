package com.meituan.msi.api;

/**
 * A container hook that sees a request of one API after its arguments are converted and before the
 * API runs (to configure the API object or amend the request bean).
 */
public interface IApiHook {
    String getApiName();

    void handle(ApiRequest<?> request);
}
