package com.meituan.android.privacy.interfaces;

/**
 * App information the privacy SDK is set up with.
 */
public abstract class AppInfo {
    /** App name. */
    public abstract String getAppName();

    public abstract void b();

    /** Device uuid. */
    public abstract String getUuid();
}
