package com.meituan.msi.log;

/**
 * Logs of modules that run outside an API call (services, receivers).
 */
public final class MLogUtil {
    private MLogUtil() {
    }

    public static void e(String msg) {
        MsiLog.e("MLog: " + msg);
    }
}
