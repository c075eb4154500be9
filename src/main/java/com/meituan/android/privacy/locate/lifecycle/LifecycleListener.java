package com.meituan.android.privacy.locate.lifecycle;

/**
 * Told of the start, stop and end of the page a location request belongs to.
 */
public interface LifecycleListener {
    void onStart();

    void onStop();

    void onDestroy();
}
