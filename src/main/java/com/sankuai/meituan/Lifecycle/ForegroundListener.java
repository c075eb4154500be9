package com.sankuai.meituan.Lifecycle;

/**
 * Told when the app's first activity starts (foreground) and its last one stops (background).
 */
public interface ForegroundListener {
    void onForeground();

    void onBackground();
}
