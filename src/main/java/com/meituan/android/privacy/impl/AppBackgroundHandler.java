package com.meituan.android.privacy.impl;

import com.meituan.android.privacy.histories.HistoryRecorder;
import com.meituan.android.privacy.interfaces.monitor.PrivacyMonitor;

/**
 * Work done when the app goes to the background.
 */
public final class AppBackgroundHandler {
    /** Saves the access history recorded while the app was in the foreground. */
    public static void onAppBackground() {
        HistoryRecorder recorder = PrivacyMonitor.historyRecorder;
        if (recorder != null) {
            recorder.save();
        }
    }
}
