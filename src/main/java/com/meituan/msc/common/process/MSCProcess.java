package com.meituan.msc.common.process;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.meituan.msc.extern.MSCEnvHelper;

/**
 * The app's processes as MSC knows them: the main one is named after the package, the others add a
 * ":suffix".
 */
public final class MSCProcess {
    public static final MSCProcess MAIN = new MSCProcess("");
    /** The standard MSC process, ":msc". */
    public static final MSCProcess STANDARD = new MSCProcess(":msc");

    public final String suffix;

    private MSCProcess(String suffix) {
        this.suffix = suffix;
    }

    /** True when this process is the one that runs now. */
    public boolean isCurrentProcess() {
        Context context = MSCEnvHelper.getContext();
        String current = currentProcessName();
        if (context == null || current == null) {
            return this == MAIN;
        }
        return current.equals(context.getPackageName() + suffix);
    }

    public static boolean isInMainProcess() {
        return MAIN.isCurrentProcess();
    }

    private static String currentProcessName() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : null;
    }
}
