package com.meituan.msi.api.ipc;

/**
 * A marker type with no methods; IpcDispatcher casts it to FingerprintCallback before each use.
 */
public interface IpcCallback<T> {
}
