/*
 * Holds one process-wide boolean flag that is false until setEnabled is called. getInstance
 * creates the single instance on its first call and returns that same object afterwards; isEnabled
 * and setEnabled just read and write its field.
 */
package com.sankuai.kga;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ProcessWebviewHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean enabled;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-3272815626106141480L);
    }

    public static ProcessWebviewHelper instance;

    public static ProcessWebviewHelper getInstance() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 253891)) {
            return (ProcessWebviewHelper) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 253891);
        }

        // The first call builds and stores the instance; later calls return the stored one.
        if (instance == null) {
            instance = new ProcessWebviewHelper();
        }

        return instance;
    }

    public ProcessWebviewHelper() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12880492)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12880492);
            return;
        }
        enabled = false;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean value) {
        enabled = value;
    }
}
