// Plain stand-in for the snare native-crash SDK (outside SDK): its native system readings are not
// available on this host, so they answer "nothing known".
package com.meituan.snare;

public final class NativeCrashHandler {
    private NativeCrashHandler() {
    }

    /** System info text of the native layer; empty here. */
    public static String sysInfo() {
        return "";
    }

    /** Bytes allocated through libc; -1 (unknown) here. */
    public static long mallinfo() {
        return -1;
    }
}
