package com.meituan.msi.addapter.fingerprint;

import com.meituan.msi.api.ipc.IpcCallback;

/**
 * Result of a fingerprint call made through IpcDispatcher.
 */
public interface FingerprintCallback<T> extends IpcCallback<T> {
    void onSuccess(T result);

    void onFail(int code, String message);
}
