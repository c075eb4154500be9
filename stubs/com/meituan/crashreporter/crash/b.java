// Small working replacement for the crash reporter SDK (outside SDK): the report rate limiter.
package com.meituan.crashreporter.crash;

public interface b {
    /** false refuses the report. */
    boolean a(String crash, boolean isJavaCrash);
}
