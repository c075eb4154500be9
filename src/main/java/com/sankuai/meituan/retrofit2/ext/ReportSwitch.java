/*
 * Holds one process-wide on/off flag in a volatile static field, so a value set on any thread is
 * seen by later reads on others.
 */
package com.sankuai.meituan.retrofit2.ext;

import com.meituan.robust.ChangeQuickRedirect;

public final class ReportSwitch {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }
}
