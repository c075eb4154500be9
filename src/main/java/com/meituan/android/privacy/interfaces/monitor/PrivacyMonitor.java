package com.meituan.android.privacy.interfaces.monitor;

import com.meituan.android.privacy.histories.HistoryRecorder;

/**
 * Process-wide monitor state of the privacy SDK.
 */
public final class PrivacyMonitor {
    /** Set when the SDK is set up; null before. */
    public static volatile HistoryRecorder historyRecorder;
}
