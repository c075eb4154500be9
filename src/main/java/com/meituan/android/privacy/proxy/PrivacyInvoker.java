package com.meituan.android.privacy.proxy;

import com.meituan.android.privacy.impl.PermissionGuard;
import com.meituan.android.privacy.impl.PrivacySetup;
import com.meituan.android.privacy.impl.monitor.PrivacyMonitorRegistry;

/**
 * Runs a guarded call when its permissions are granted and tells the monitor listeners.
 */
public final class PrivacyInvoker {
    public interface Action {
        Object call();
    }

    /**
     * Runs action when every permission is granted for clientId (or skipCheck is set) and returns
     * its result; else null.
     */
    public Object runWithPermission(String op, String clientId, String[] permissions, Action action, boolean skipCheck) {
        int code = PermissionGuard.GRANTED;
        if (!skipCheck && permissions != null) {
            for (String permission : permissions) {
                int result = PermissionGuard.getInstance().checkPermission(PrivacySetup.appContext, permission, clientId);
                if (result <= 0) {
                    code = result;
                    break;
                }
            }
        }
        PrivacyMonitorRegistry.dispatch(op, clientId, code);
        return code > 0 ? action.call() : null;
    }
}
