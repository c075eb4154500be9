/*
 * Guarded form of ActivityManager's running-services query, capped at maxNum entries.
 */
package com.meituan.android.privacy.interfaces;

import android.app.ActivityManager;

import java.util.List;

/**
 * Guarded activity manager.
 */
public interface MtActivityManager {
    List<ActivityManager.RunningServiceInfo> getRunningServices(int maxNum);
}
