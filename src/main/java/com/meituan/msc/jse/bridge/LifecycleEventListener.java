package com.meituan.msc.jse.bridge;

/**
 * Told when the host activity of a ReactContext resumes, pauses or is destroyed.
 */
public interface LifecycleEventListener {
    void onHostResume();

    void onHostPause();

    void onHostDestroy();
}
