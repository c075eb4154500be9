package com.meituan.android.yoda.interfaces;

/** The result of one verification step (e.g. the level a verification was started with). */
public interface VerifyCallback<T> {
    void onResult(T result);
}
