package com.meituan.android.privacy.locate.lifecycle;

/**
 * Source of page lifecycle events.
 */
public interface LifecycleProvider {
    void addListener(LifecycleListener listener);
}
