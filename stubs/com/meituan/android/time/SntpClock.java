// Small working replacement for the SNTP clock SDK (outside SDK, no files in the tree): no time
// server here, so it is the device clock.
package com.meituan.android.time;

public final class SntpClock {
    private SntpClock() {
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
