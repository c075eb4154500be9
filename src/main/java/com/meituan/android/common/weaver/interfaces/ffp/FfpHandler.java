package com.meituan.android.common.weaver.interfaces.ffp;

/** Told when a first-screen measurement starts (FfpInterface.ffpStart). */
public interface FfpHandler {
    void onFfpStart(long startTime);
}
