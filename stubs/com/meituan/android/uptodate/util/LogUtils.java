// Small working replacement for the outside uptodate SDK: its log.
package com.meituan.android.uptodate.util;

import android.util.Log;

public final class LogUtils {
    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;

    public static void log(String message) {
        Log.d("uptodate", String.valueOf(message));
    }
}
