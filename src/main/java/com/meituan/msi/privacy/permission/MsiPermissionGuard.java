package com.meituan.msi.privacy.permission;

import android.app.Activity;
import android.content.Context;

import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Privacy permissions of APIs ("Locate.once", "Storage.write"...), checked and requested through
 * the privacy SDK's guard under the caller's token. A result code above 0 means granted.
 */
public final class MsiPermissionGuard {
    public static ChangeQuickRedirect changeQuickRedirect;

    /** Gets every permission's result once the last reply of a request has arrived. */
    public interface PermissionCallback {
        void onPermissionResult(String requestId, String[] permissions, int[] grantResults, String msg);
    }

    public static boolean isGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result <= 0) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermission(Context context, String permission, String token) {
        IPermissionGuard guard = Privacy.createPermissionGuard();
        return guard != null && guard.checkPermission(context, permission, token) > 0;
    }

    /** Requests the permissions; the callback gets them all once every reply has come in. */
    public void requestPermissions(Activity activity, String[] permissions, String token, PermissionCallback callback) {
        String requestId = UUID.randomUUID().toString();
        int[] results = new int[permissions.length];
        IPermissionGuard guard = Privacy.createPermissionGuard();
        if (guard == null || permissions.length == 0) {
            callback.onPermissionResult(requestId, permissions, results, PermissionHelper.formatResults(results));
            return;
        }
        AtomicInteger pending = new AtomicInteger(permissions.length);
        for (String permission : permissions) {
            guard.requestPermission(activity, permission, token, new PermissionResultCallback(this, permissions,
                    permissions.length, results, pending, callback, requestId));
        }
    }
}
