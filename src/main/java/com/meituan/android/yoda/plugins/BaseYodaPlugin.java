package com.meituan.android.yoda.plugins;

/**
 * App facts that Yoda sends with a verification; null when the app has none.
 */
public abstract class BaseYodaPlugin {
    public String getDpid() {
        return null;
    }
}
