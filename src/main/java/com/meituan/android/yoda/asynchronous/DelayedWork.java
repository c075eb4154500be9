package com.meituan.android.yoda.asynchronous;

/** Work done when a wait (e.g. an upload) ran out of time. */
public interface DelayedWork {
    void onTimeout();
}
