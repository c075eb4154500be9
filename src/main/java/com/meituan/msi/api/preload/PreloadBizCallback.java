package com.meituan.msi.api.preload;

/**
 * Receives the outcome of a container preload.
 */
public interface PreloadBizCallback {
    void onSuccess(PreloadBizResp resp);

    /** result 1: the container is running and skipped the preload; 2: the preload failed. */
    void onFail(String msg, int result);
}
