package com.meituan.msc.common.utils;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Network timeouts of the last launched app (ms), taken when its packages are loaded.
 */
public final class LaunchTiming {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final LaunchTiming INSTANCE = new LaunchTiming();
    public volatile long requestTime;
    public volatile long downloadFileTime;
}
