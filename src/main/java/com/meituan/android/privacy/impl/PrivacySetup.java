/*
 * Stores the application context and AppInfo for later lookups, initializes PrivacyInitializer and
 * creates the shared HistoryRecorder once. init is synchronized, so concurrent calls cannot create
 * two recorders.
 */
package com.meituan.android.privacy.impl;

import android.app.Application;
import android.content.Context;

import com.meituan.android.privacy.histories.HistoryRecorder;
import com.meituan.android.privacy.interfaces.PrivacyInitializer;
import com.meituan.android.privacy.interfaces.AppInfo;
import com.meituan.android.privacy.interfaces.monitor.PrivacyMonitor;

/**
 * Sets the privacy SDK up for the app.
 */
public final class PrivacySetup {
    public static volatile Context appContext;
    public static volatile AppInfo appInfo;

    public static synchronized void init(Application application, AppInfo info) {
        appContext = application;
        appInfo = info;
        PrivacyInitializer.init(application, null);
        // A repeated init keeps the existing recorder and its unsaved records.
        if (PrivacyMonitor.historyRecorder == null) {
            PrivacyMonitor.historyRecorder = new HistoryRecorder(application);
        }
    }
}
