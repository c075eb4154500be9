package com.meituan.android.yoda.interfaces;

/** A callback with no arguments. */
public interface SimpleCallback {
    void onCallback();
}
