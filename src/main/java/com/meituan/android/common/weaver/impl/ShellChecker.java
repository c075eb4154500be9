/*
 * Holds a shared ShellHandle and checks whether a given handle is missing, failing loudly in debug
 * builds and quietly otherwise.
 */
package com.meituan.android.common.weaver.impl;

import com.meituan.android.common.weaver.impl.utils.DebugUtils;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ShellChecker {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile, so a handle written on one thread is visible to readers on other threads.
     */
    public static volatile ShellHandle shell;

    static {
        PaladinReporter.reportId(-6212692427442851621L);
    }

    public static boolean isShellNull(ShellHandle shellHandle) {
        Object[] args = {shellHandle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 12065818)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 12065818)).booleanValue();
        } else if (shellHandle != null) {
            return false;
        } else {
            // In debug mode a null handle throws IllegalStateException, so callers see true only
            // in non-debug builds.
            if (DebugUtils.isDebug()) {
                throw new IllegalStateException("shell is null");
            }
            return true;
        }
    }
}
