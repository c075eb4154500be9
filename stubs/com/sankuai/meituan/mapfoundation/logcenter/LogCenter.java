// Small working replacement for the map foundation log center (outside SDK, no files in the tree):
// writes the map SDK's log lines to logcat.
package com.sankuai.meituan.mapfoundation.logcenter;

import android.util.Log;

public final class LogCenter {
    private LogCenter() {
    }

    public static void f(String message) {
        Log.i("MTMapLog", message);
    }

    /** Writes a line at the given android.util.Log level. */
    public static void log(int level, String message) {
        Log.println(level, "MTMapLog", message);
    }
}
