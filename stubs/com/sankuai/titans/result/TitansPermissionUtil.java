// Stand-in for the KNB/Titans web container SDK (outside code): checks the Android permission behind a bridge permission id (no prompt is shown).
package com.sankuai.titans.result;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class TitansPermissionUtil {
    /** Error code of a denied permission. */
    public static final int ERROR_DENIED = -403;

    public static void checkSelfPermission(Activity activity, String permissionId, String sceneToken, IRequestPermissionCallback callback) {
        String permission;
        if (permissionId != null && permissionId.startsWith("Locate")) {
            permission = Manifest.permission.ACCESS_FINE_LOCATION;
        } else if (permissionId != null && permissionId.startsWith("Storage")) {
            permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        } else {
            permission = null;
        }
        if (activity == null) {
            callback.onResult(false, ERROR_DENIED);
            return;
        }
        boolean granted = permission == null
                || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        callback.onResult(granted, granted ? 0 : ERROR_DENIED);
    }
}
