/*
 * Static app state flags. initMode starts at 1, so isDefaultMode is false until it is set to 0.
 * isSupported always returns true, so isNotCompatible is always false. Loading the class also
 * builds the shared Gson early.
 */
package com.sankuai.kga.util;

public final class AppStateUtils {
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(1507319274282799352L);
    }

    /**
     * volatile so a value written on any thread is seen by later isDefaultMode calls.
     */
    public static volatile int initMode = 1;

    static {
        // 提前创建Gson实例
        GsonHolder.getInstance().getGson();
    }

    public static boolean isDefaultMode() {
        return initMode == 0;
    }

    public static boolean isNotCompatible() {
        return !isSupported();
    }

    public static boolean isSupported() {
        return true;
    }
}
