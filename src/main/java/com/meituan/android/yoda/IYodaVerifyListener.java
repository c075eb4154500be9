package com.meituan.android.yoda;

import com.meituan.android.yoda.retrofit.Error;

/** The result of a verification page: passed (with its token), failed or cancelled. */
public interface IYodaVerifyListener {
    void onSuccess(String requestCode, String responseCode);

    void onError(String requestCode, Error error);

    void onCancel(String requestCode);
}
