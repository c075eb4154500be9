package com.meituan.android.yoda.config.verify;

/** Told when a business verification did not finish in its time. */
public interface BusinessVerifyTimeoutHandler {
    void onTimeout(String requestCode);
}
