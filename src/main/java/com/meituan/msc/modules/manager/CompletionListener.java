package com.meituan.msc.modules.manager;

/**
 * Called once when an asynchronous operation has finished, with its result.
 */
public interface CompletionListener<T> {
    void onComplete(T result);
}
