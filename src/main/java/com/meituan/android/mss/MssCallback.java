package com.meituan.android.mss;

/**
 * Outcome of an MSS operation: the result, or the error.
 */
public interface MssCallback<T, U> {
    void onSuccess(T result);

    void onFailure(U error);
}
