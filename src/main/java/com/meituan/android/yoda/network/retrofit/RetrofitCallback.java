package com.meituan.android.yoda.network.retrofit;

import com.meituan.android.yoda.interfaces.VerifyListener;

/** Sends a verification request for a request code and answers its listener. */
public interface RetrofitCallback {
    void request(String requestCode, VerifyListener listener);
}
