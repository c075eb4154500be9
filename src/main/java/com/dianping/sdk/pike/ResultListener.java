package com.dianping.sdk.pike;

/** Told on the main thread once a result is there. */
public interface ResultListener {
    void onResult();
}
