package com.sankuai.meituan.Lifecycle;

/**
 * Told when an activity is destroyed while none is started.
 */
public interface ActivityDestroyListener {
    void onDestroyed();
}
