package com.meituan.android.yoda.interfaces;

import com.meituan.android.yoda.retrofit.Error;

/** The answer of a verification request to the server: its result, or an error. */
public interface VerifyListener<T> {
    void onSuccess(String requestCode, T result);

    void onError(String requestCode, Error error);
}
