// Small working replacement for the crash reporter SDK (outside SDK): reports a caught exception
// through the crash handler c (written under files/crash_reporter once c is set up).
package com.meituan.crashreporter;

public final class CrashReporter {
    private CrashReporter() {
    }

    public static void reportException(Throwable e, String tag) {
        c.j(e, tag);
    }
}
