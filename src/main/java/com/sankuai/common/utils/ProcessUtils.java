/*
 * Finds the current process's name, caches it, and uses it to tell whether this is the main
 * process, whose name equals the package name. It also reports whether the process runs a 64-bit
 * ABI.
 */
package com.sankuai.common.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.util.List;

/**
 * Process name helpers: the main process is the one named like the package.
 */
public final class ProcessUtils {

    /**
     * Cache shared by all callers and marked volatile so a name stored by one thread is visible to
     * others; concurrent first calls may each compute it.
     */
    private static volatile String currentProcessName;

    private ProcessUtils() {
    }

    public static String getCurrentProcessName(Context context) {
        String name = currentProcessName;
        // A null or empty cached value does not count, so a failed lookup is tried again on the
        // next call.
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        }
        // Used below Android P or when getProcessName gave nothing: matches this pid among the
        // running app processes, which needs a context.
        if (TextUtils.isEmpty(name) && context != null) {
            try {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> infos = am == null ? null : am.getRunningAppProcesses();
                if (infos != null) {
                    int pid = Process.myPid();
                    for (ActivityManager.RunningAppProcessInfo info : infos) {
                        if (info.pid == pid) {
                            name = info.processName;
                            break;
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
        if (TextUtils.isEmpty(name) && context != null) {
            // Last resort: the package name, which is also the main process name.
            name = context.getPackageName();
        }
        currentProcessName = name;
        return name;
    }

    public static String getCurrentProcessName() {
        // Without a context, only the Android P lookup can run, so on older versions this returns
        // null unless a name is already cached.
        return getCurrentProcessName(null);
    }

    /** Whether this process runs a 64-bit ABI. */
    public static boolean is64Bit() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Process.is64Bit();
        }
        // Before Android M, the os.arch property decides: "aarch64" counts as 64-bit and "armv7l"
        // does not.
        String arch = System.getProperty("os.arch");
        return arch != null && arch.contains("64");
    }

    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        String name = getCurrentProcessName(context);
        // An unknown name counts as the main process; a name like "com.app:push" differs from
        // "com.app" and gives false.
        return TextUtils.isEmpty(name) || TextUtils.equals(name, context.getPackageName());
    }
}
