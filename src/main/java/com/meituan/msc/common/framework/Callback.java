package com.meituan.msc.common.framework;

/**
 * Outcome of an asynchronous MSC operation (e.g. a preload): success, failure or cancel.
 */
public interface Callback {
    void onSuccess(Object result);

    void onFail(String message, Exception exception);

    void onCancel();
}
