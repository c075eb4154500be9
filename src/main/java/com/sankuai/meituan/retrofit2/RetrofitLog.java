package com.sankuai.meituan.retrofit2;

import android.util.Log;

/**
 * The fork's debug log (logcat tag "Retrofit"); Logger is a sink callers plug into their own
 * components (the downloader's log callback).
 */
public final class RetrofitLog {
    private static final String TAG = "Retrofit";

    private RetrofitLog() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public interface Logger {
        void log(String message);
    }
}
