/*
 * Writes debug and error lines to the Android log, all under the CIPS tag with the caller's tag at
 * the start of the message.
 */
package com.meituan.android.cipstorage.utils;

import android.util.Log;

/**
 * Debug log of the storage governance: a tag and the message parts joined.
 */
public final class CIPSLogger {
    public static final String TAG = "CIPS";
    private static final CIPSLogger INSTANCE = new CIPSLogger();

    public static CIPSLogger getInstance() {
        return INSTANCE;
    }

    public void log(String tag, Object... parts) {
        Log.d(TAG, tag + " " + join(parts));
    }

    public void logError(String tag, Object detail, Throwable error) {
        Log.e(TAG, tag + " " + detail, error);
    }

    private static String join(Object[] parts) {
        // Parts are appended with no separator and null parts print as null, so log("X", "a", 1,
        // null) logs "X a1null".
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
