package com.meituan.android.privacy.interfaces;

import android.app.Activity;
import android.content.Context;

/**
 * Checks and requests the privacy permissions ("Locate.once", "Storage.write", "Camera", ...)
 * for a business token.
 */
public interface IPermissionGuard {
    /** Granted (> 0), else a negative code. */
    int checkPermission(Context context, String permissionId, String token);

    /** Asks the user when needed; the callback gets the result on the main thread. */
    void requestPermission(Activity activity, String permissionId, String token, IPermissionCallback callback);
}
