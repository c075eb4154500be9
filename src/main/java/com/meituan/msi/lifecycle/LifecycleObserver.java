package com.meituan.msi.lifecycle;

/**
 * Container lifecycle seen by an API object.
 */
public interface LifecycleObserver {
    void onCreate();

    void onDestroy();

    void onPause();

    void onResume();
}
