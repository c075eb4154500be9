// Stand-in for the Arbiter instrumentation-hook SDK (outside SDK): its debug log, written to
// logcat only while ArbiterHook debug is on.
package com.sankuai.meituan.arbiter.hook;

import android.util.Log;

public final class DebugLogUtil {
    private static final String TAG = "ArbiterHook";

    private DebugLogUtil() {
    }

    public static void d(String message) {
        if (ArbiterHook.isDebug()) {
            Log.d(TAG, message);
        }
    }

    public static void e(String message, Throwable error) {
        if (ArbiterHook.isDebug()) {
            Log.e(TAG, message, error);
        }
    }

    /** Joins the parts with no separator. */
    public static void log(Object... parts) {
        if (ArbiterHook.isDebug()) {
            StringBuilder sb = new StringBuilder();
            for (Object part : parts) {
                sb.append(part);
            }
            Log.d(TAG, sb.toString());
        }
    }
}
