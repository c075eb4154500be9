package com.meituan.android.privacy.interfaces;

/**
 * App information the privacy SDK is set up with.
 */
public abstract class x {
    /** App name. */
    public abstract String a();

    public abstract void b();

    /** Device uuid. */
    public abstract String c();
}
