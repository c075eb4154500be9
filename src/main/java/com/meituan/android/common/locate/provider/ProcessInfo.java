/*
 * Caches the current process name, a colon-free copy of it and whether it is the app's main
 * process, in one lazily created shared instance. Each getter reloads the values through
 * refreshProcessInfo while its name is still empty. Until AppContext supplies a context,
 * mainProcess stays true and both names stay empty.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.common.utils.ProcessUtils;

/**
 * 当前进程信息，进程名为空时重新读取
 *
 */
public final class ProcessInfo {

    public static volatile ProcessInfo instance = null;
    public boolean mainProcess;
    public String processName;
    public String simpleProcessName;

    public ProcessInfo() {
        mainProcess = true;
        processName = "";
        simpleProcessName = "";
    }

    /**
     * Double-checked locking on the volatile field yields one shared instance across threads.
     */
    public static ProcessInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (ProcessInfo.class) {
                if (instance == null) {
                    instance = new ProcessInfo();
                }
            }
        }
        return instance;
    }

    public final void refreshProcessInfo() {
        Context context = AppContext.getContext();
        if (context == null) {
            return;
        }

        processName = ProcessUtils.getCurrentProcessName(context);
        if (processName == null) {
            processName = "";
        }
        // Colons are stripped, so "com.app:push" becomes "com.apppush"; the main-process test
        // compares the full name with the package name.
        simpleProcessName = processName.replace(":", "");
        mainProcess = TextUtils.equals(context.getPackageName(), processName);
    }

    public final boolean isMainProcess() {
        if (TextUtils.isEmpty(processName)) {
            refreshProcessInfo();
        }
        return mainProcess;
    }

    public final String getProcessName() {
        if (TextUtils.isEmpty(processName)) {
            refreshProcessInfo();
        }
        return processName;
    }

    public final String getSimpleProcessName() {
        if (TextUtils.isEmpty(simpleProcessName)) {
            refreshProcessInfo();
        }
        return simpleProcessName;
    }
}
