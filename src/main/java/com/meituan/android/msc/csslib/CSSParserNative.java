package com.meituan.android.msc.csslib;

/**
 * Entry of MSC's native CSS library. The library is a native host that is not on this JVM; the
 * lock serialises the work that the layout nodes do with it.
 */
public final class CSSParserNative {
    /** Lock held while native CSS or layout memory is touched. */
    public static final Object lock = new Object();
    public static final Object LOCK = lock;

    private CSSParserNative() {
    }
}
