package com.meituan.android.privacy.impl;

import android.util.Log;

/**
 * Debug log of the privacy SDK.
 */
public final class PrivacyLog {
    public static final String TAG = "Privacy";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
