// Stand-in for com.dianping.util.Log of the outside DP util library: logs to logcat.
package com.dianping.util;

public final class Log {

    private Log() {
    }

    public static void e(Throwable e) {
        android.util.Log.e("dianping", String.valueOf(e), e);
    }
}
