package com.meituan.android.privacy.proxy;

import com.meituan.android.privacy.impl.PermissionGuard;
import com.meituan.android.privacy.impl.PrivacySetup;

/**
 * Permission check of the guarded wrappers.
 */
public final class PermissionChecker {
    /** Check the system permission. */
    public static final int defaultMode = 0;

    public static boolean checkPermission(String permission, String clientId, int mode) {
        return PermissionGuard.getInstance().checkPermission(PrivacySetup.appContext, permission, clientId) > 0;
    }
}
