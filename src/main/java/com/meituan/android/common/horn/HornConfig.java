package com.meituan.android.common.horn;

/**
 * Process-wide Horn switches.
 */
public final class HornConfig {
    /** Set by Horn.debug; turns on HornLog output and the test environment. */
    public static volatile boolean debug;
}
