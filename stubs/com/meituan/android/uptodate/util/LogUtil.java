// Small working replacement for the outside uptodate SDK: its dialog log.
package com.meituan.android.uptodate.util;

public final class LogUtil {
    public static void log(String message) {
        LogUtils.log(message);
    }
}
