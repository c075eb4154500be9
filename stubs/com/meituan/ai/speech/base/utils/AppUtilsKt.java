// Stand-in for the outside speech SDK's app helpers (com.meituan.ai.speech.base.utils).
package com.meituan.ai.speech.base.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public final class AppUtilsKt {

    private AppUtilsKt() {
    }

    /** True when a process of this app is in the foreground. */
    public static boolean isAppForeground(Context context) {
        ActivityManager manager = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && info.processName.startsWith(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
