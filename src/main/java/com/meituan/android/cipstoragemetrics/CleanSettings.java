package com.meituan.android.cipstoragemetrics;

/**
 * When the storage governance cleans: on cold start ("startup") or on leaving the foreground
 * ("background"), after delaySeconds.
 */
public final class CleanSettings {
    public static volatile String cleanMode = "background";
    public static volatile int delaySeconds = 10;
}
